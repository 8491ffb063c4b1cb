package com.jalralor.showcase.eshow;

import com.jalralor.showcase.BuildConfig;

/**
 * App-wide constants. The server's root address is a setting, the system property
 * "showcase.server" (scheme, host and port); it defaults to a server on this machine.
 */
public final class Defines {
    public static final String CLIENTKEY_VALUE = BuildConfig.CLIENT_KEY;
    public static final String PROJECT_ID = BuildConfig.PROJECT_ID;
    public static final String APPTITLE = BuildConfig.TITLE;

    private static final String SERVER = System.getProperty("showcase.server", "http://localhost:8765");

    /**
     * Its body is the root address of the web services, to which the app appends
     * "/webservices/eshow/mobile_services_ios7.cfc?method=".
     */
    public static final String INITIAL_WEB_SERVICES = SERVER + "/initial_web_services";

    /**
     * Base of the message API (feed, comments, likes and direct messages).
     */
    public static final String MESSAGE_API = SERVER + "/messages/";
}
