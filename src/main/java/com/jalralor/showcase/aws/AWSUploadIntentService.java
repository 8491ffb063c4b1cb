package com.jalralor.showcase.aws;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.jalralor.showcase.utility.Kogger;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends what the user did to the feed (a like, an unlike, a comment, a message) to the message
 * API in the background, with the text, and a photo for a photo message, in the request body. The
 * action codes are ShowMessage's.
 */
public class AWSUploadIntentService extends IntentService {

    private static final String ACTION = "action";
    private static final String URL = "url";
    private static final String MESSAGE = "message";
    private static final String IMAGE_PATH = "imagePath";
    private static final String IS_PHOTO = "isPhoto";

    public AWSUploadIntentService() {
        super("AWSUploadIntentService");
    }

    public static void startAWSIntent(Context context, int action, String url, String message, String imagePath, boolean isPhoto) {
        Intent intent = new Intent(context, AWSUploadIntentService.class);
        intent.putExtra(ACTION, action);
        intent.putExtra(URL, url);
        intent.putExtra(MESSAGE, message);
        intent.putExtra(IMAGE_PATH, imagePath);
        intent.putExtra(IS_PHOTO, isPhoto);
        context.startService(intent);
    }

    /**
     * The form the message API reads: the text as "message" and, for a photo, the PNG file as
     * "image".
     */
    public static RequestBody addMessageFormHeader(String message, String imagePath, boolean isPhoto) {
        String text = message == null ? "" : message;
        if (isPhoto && imagePath != null) {
            File image = new File(imagePath);
            return new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("message", text)
                    .addFormDataPart("image", image.getName(), RequestBody.create(MediaType.parse("image/png"), image))
                    .build();
        }
        return new FormBody.Builder().add("message", text).build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Request request = new Request.Builder()
                .url(intent.getStringExtra(URL))
                .post(addMessageFormHeader(intent.getStringExtra(MESSAGE), intent.getStringExtra(IMAGE_PATH), intent.getBooleanExtra(IS_PHOTO, false)))
                .build();
        try (Response response = AWS.initializeAuthenticatedClient().newCall(request).execute()) {
            Kogger.show("Upload " + intent.getIntExtra(ACTION, -1) + ": " + response.code() + " " + response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
