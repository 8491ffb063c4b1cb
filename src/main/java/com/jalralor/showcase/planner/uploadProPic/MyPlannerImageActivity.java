/*
 * Opens an image picker as soon as the screen starts, then uploads the chosen image to the
 * profile-photo URL from Image. The upload runs in UploadPhoto off the main thread: it reads the
 * whole image into memory, posts it as a multipart form, and shows the outcome in a toast before
 * the screen closes. A cancelled or empty pick closes the screen without uploading.
 */
package com.jalralor.showcase.planner.uploadProPic;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.jalralor.showcase.Activities.BaseActivity;
import com.jalralor.showcase.webServices.Image;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Lets the user pick a picture and uploads it as the profile photo (user_photo).
 */
public class MyPlannerImageActivity extends BaseActivity {

    /**
     * Results carrying any other request code close the screen instead of starting an upload.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableHomeButton(true);
        setHeaderText("Profile Photo");
        // The chooser opens only on a fresh launch, so a recreated screen does not open a second
        // one.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(Intent.createChooser(pick, "Choose a photo"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than an OK pick for this request, including a cancelled chooser or one
        // with no content Uri, ends the screen.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        new UploadPhoto(data.getData()).execute();
    }

    private class UploadPhoto extends AsyncTask<Void, Void, Boolean> {
        private final Uri photo;
        /**
         * Resolved when the task is constructed on the main thread, before doInBackground runs.
         */
        private final String url = Image.getInstance(MyPlannerImageActivity.this).getUploadProfilePic();

        UploadPhoto(Uri photo) {
            this.photo = photo;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try (InputStream inputStream = getContentResolver().openInputStream(photo)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                // Copied in 8 KB chunks until read returns -1; the whole image is then held in
                // memory for the request body.
                while ((count = inputStream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
                // One form part named "photo" with file name "photo.png" carries the picked bytes.
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("photo", "photo.png", RequestBody.create(MediaType.parse("image/*"), bytes.toByteArray()))
                        .build();
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                    // Counts as uploaded only when the HTTP status is 2xx and the reply text
                    // contains "GOOD"; any exception, including a Uri that cannot be opened,
                    // yields false.
                    return response.isSuccessful() && response.body().string().contains("GOOD");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean uploaded) {
            // The screen closes after either outcome.
            Toast.makeText(MyPlannerImageActivity.this, uploaded ? "Profile photo uploaded" : "The photo could not be uploaded", Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
