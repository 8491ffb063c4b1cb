package com.jalralor.showcase.webServices;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server's root address and the web-service base that the URL builders start from, as the
 * first run received them (GLOBAL preferences).
 */
public class WebService {

    private final SharedPreferences sharedPreferences;

    private WebService(Context context) {
        sharedPreferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
    }

    public static WebService getInstance(Context context) {
        return new WebService(context.getApplicationContext());
    }

    public void setSever(String server) {
        sharedPreferences.edit().putString("SERVER", server).apply();
    }

    public String getSever() {
        return sharedPreferences.getString("SERVER", null);
    }

    public void setWebServices(String webServices) {
        sharedPreferences.edit().putString("WEB_SERVICES", webServices).apply();
    }

    public String getWebServices() {
        return sharedPreferences.getString("WEB_SERVICES", null);
    }
}
