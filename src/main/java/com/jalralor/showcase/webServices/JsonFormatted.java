/*
 * Builds the URL that lists show-level images for the show key stored in KeyKeeper. It uses the
 * same singleton pattern as the other builders, in which each getInstance call resets the static
 * context and base.
 */
package com.jalralor.showcase.webServices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.jalralor.showcase.utility.KeyKeeper;

public class JsonFormatted {

    static Context context;
    private static String webService;
    private SharedPreferences sharedPreferences;

    private static JsonFormatted instance=new JsonFormatted();
    public static JsonFormatted getInstance(Context _context){
        context = _context.getApplicationContext();
        webService=WebService.getInstance(context).getWebServices();
        return instance;
    }

    public String getShowLevelSplashImageList(){
        String imageList_webService=webService+Method.SHOW_LEVEL_IMAGES+"&show_key="+KeyKeeper.getInstance(context).getShowKey()+"&imagetype=show&CODE_VERSION=1.0&DB_VERSION=1.1";
        // Logs the full URL at debug level before returning it.
        Log.d("Image List URL",imageList_webService);
        return imageList_webService;
    }
}
