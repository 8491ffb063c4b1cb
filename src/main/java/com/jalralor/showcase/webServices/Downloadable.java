/*
 * Builds the URLs from which the user and show databases are downloaded. Each one adds keys and
 * fixed code and database versions to the web-service base, which is read once at construction.
 */
package com.jalralor.showcase.webServices;

import android.content.Context;

import com.jalralor.showcase.eshow.Defines;
import com.jalralor.showcase.utility.KeyKeeper;

/**
 * URLs of the zipped databases the server sends.
 */
public class Downloadable {

    private final Context context;
    private final String webService;

    private Downloadable(Context context) {
        this.context = context;
        webService = WebService.getInstance(context).getWebServices();
    }

    public static Downloadable getInstance(Context context) {
        return new Downloadable(context.getApplicationContext());
    }

    public String getUserDatabaseUrl() {
        return webService + Method.GET_USER_DB + "&CLIENT_KEY=" + Defines.CLIENTKEY_VALUE + "&user_key=" + KeyKeeper.getInstance(context).getUserKey() + "&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    /**
     * Unlike the user database URL, this one carries no client key. The show and user keys are
     * read from KeyKeeper at call time.
     */
    public String getShowDatabaseUrl() {
        return webService + Method.SYNC_SHOW_DB + "&show_key=" + KeyKeeper.getInstance(context).getShowKey() + "&user_key=" + KeyKeeper.getInstance(context).getUserKey() + "&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    /**
     * Takes both keys from the caller rather than from KeyKeeper and also adds an application key,
     * so it serves whatever account the caller names.
     */
    public String getMyPlannerDatabase(String userKey, String appKey) {
        return webService + Method.GET_USER_DB + "&CLIENT_KEY=" + Defines.CLIENTKEY_VALUE + "&user_key=" + userKey + "&application_key=" + appKey + "&CODE_VERSION=1.0&DB_VERSION=1.1";
    }
}
