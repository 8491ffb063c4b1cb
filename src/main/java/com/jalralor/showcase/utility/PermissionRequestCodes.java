package com.jalralor.showcase.utility;

public class PermissionRequestCodes {
    //request constants for permissions
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;
}
