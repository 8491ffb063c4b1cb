package com.jalralor.showcase.webServices;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain GET of a web-service URL.
 */
public class Server {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Returns the body text, or null when the server answers with an error status.
     */
    public String run(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return response.body().string();
        }
    }
}
