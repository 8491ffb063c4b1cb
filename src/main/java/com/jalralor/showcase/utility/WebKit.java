/*
 * Hands a URL to whatever app on the device answers ACTION_VIEW for it.
 */
package com.jalralor.showcase.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WebKit {
    public static void openWithBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
