package com.jalralor.showcase.utility;

import android.app.Activity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class InternetUtils {

    private static final int MAX_REDIRECTS = 5;

    /**
     * Follows the server's redirects and returns the address that finally answers. depth counts
     * the redirects followed so far; past MAX_REDIRECTS, or when the server cannot be reached, the
     * address reached so far is returned.
     */
    public static String getFinalURL(String url, int depth) {
        if (depth >= MAX_REDIRECTS) {
            return url;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (code >= 300 && code < 400 && location != null) {
                return getFinalURL(new URL(new URL(url), location).toString(), depth + 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return url;
    }

    /**
     * Resolves the image's final address off the main thread, then shows it in the view.
     */
    public static void getFinalUrlAndDisplayImage(final Activity activity, final ImageView imageView, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String finalUrl = getFinalURL(url, 0);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Picasso.with(activity).load(finalUrl).into(imageView);
                    }
                });
            }
        }).start();
    }
}
