/*
 * Image view that shows a message photo from a local file and downloads it first when the file is
 * absent. setImageKey shows the file if it exists. Otherwise it shows a placeholder while a
 * background thread fetches the photo through the authenticated client. On success the decode is
 * posted back to the UI thread.
 */
package com.jalralor.showcase.aws;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jalralor.showcase.R;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a feed message's photo, kept as &lt;current show folder&gt;/&lt;message key&gt;.png. A photo not
 * on the device yet is fetched from the message API by the message's key and kept there.
 */
public class AWSImageView extends AppCompatImageView {

    private String imageFilePath;
    /**
     * Key of the most recent setImageKey call, compared when a download finishes.
     */
    private String imageKey;

    public AWSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    /**
     * setImageFilePath must be called first, because the path is read here; a null path or key
     * clears the image.
     */
    public void setImageKey(final String messageKey) {
        imageKey = messageKey;
        if (imageFilePath == null || messageKey == null) {
            setImageDrawable(null);
            return;
        }
        final File image = new File(imageFilePath);
        if (image.exists()) {
            setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
            return;
        }
        setImageResource(R.drawable.ic_action_image_timer_auto);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (download(messageKey, image)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The row may show another message by now.
                            if (messageKey.equals(imageKey)) {
                                setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static boolean download(String messageKey, File image) {
        Request request = new Request.Builder().url(AWS.getImageURL(messageKey)).build();
        try (Response response = AWS.initializeAuthenticatedClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            // Bytes go to a .part file that is renamed only once complete, so an interrupted
            // download never leaves a truncated file that image.exists() would later accept.
            File partial = new File(image.getPath() + ".part");
            BufferedSink sink = Okio.buffer(Okio.sink(partial));
            sink.writeAll(response.body().source());
            sink.close();
            // If the rename fails, false is returned and the placeholder stays.
            return partial.renameTo(image);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
