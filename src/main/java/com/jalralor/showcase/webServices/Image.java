/*
 * Builds the URLs the app loads images from, as strings only; nothing here sends a request. Most
 * methods append a method name from Method and query parameters to the shared web-service base,
 * taking show and user keys from arguments or from KeyKeeper. The two logo methods instead join
 * the SHOW_PUBLIC_URL preference with a /logos/ path. getInstance must run before any builder,
 * because each one reads the static context and base it sets.
 */
package com.jalralor.showcase.webServices;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalralor.showcase.eshow.Defines;
import com.jalralor.showcase.utility.KeyKeeper;

import java.util.regex.Pattern;

public class Image {

    static Context context;
    private static String webService;

    private static Image instance=new Image();
    /**
     * The instance is created eagerly, and each call only resets the static context and base.
     * Every builder therefore uses the base read at the most recent getInstance call.
     */
    public static Image getInstance(Context _context){
        context = _context.getApplicationContext();
        webService=WebService.getInstance(context).getWebServices();
        return instance;
    }

    public String getShowThumbnail(String key_id){
        return webService+Method.GET_IMAGE+ "&show_key=" + key_id + "&image_type=show_icon";
    }


    /**
     * Takes the show key stored in KeyKeeper; the overload below takes it from the caller instead.
     */
    public String getCrmImage(String userKey){
        return webService+Method.GET_CRM_PHOTO+ "&show_key=" + KeyKeeper.getInstance(context).getShowKey() + "&photo_size=big&user_key=" + userKey;
    }

    public String getCrmImage(String keyID, String userKey){
        return webService+Method.GET_CRM_PHOTO+ "&show_key=" + keyID + "&photo_size=big&user_key=" + userKey;
    }


    public String getLocalPlaceImage(String fileKey){
        return webService+Method.GET_FILE+ "&show_key=" + KeyKeeper.getInstance(context).getShowKey() + "&user_key=" + KeyKeeper.getInstance(context).getUserKey() + "&file_key=" + fileKey + "&file_type=local_places_image";

    }

    public String getSponsorLog(String fullFileName){

        // If SHOW_PUBLIC_URL was never stored, the default null is concatenated as the text
        // "null", giving "null/logos/" followed by the file name.
        SharedPreferences sharedPreferences = context.getSharedPreferences("GLOBAL",Context.MODE_PRIVATE);
        String publicURL = sharedPreferences.getString("SHOW_PUBLIC_URL",null);

        return publicURL+"/logos/"+fullFileName;
    }


    /**
     * Removes '-', ':' and spaces from the upload timestamp and drops everything from the first
     * '.'. For example, "12-34 56:78.9" with key K1 becomes 12345678, and then
     * LOGO_K1_12345678_BIG_HD.GIF under /logos/.
     */
    public String getExhibitorImage(String DateString, String key_id) {
        // Strip date separators and fractional seconds to build the logo file name
        String ImageUploadDateRemove3 = DateString.replace("-", "");
        ImageUploadDateRemove3 = ImageUploadDateRemove3.replace(":", "");
        ImageUploadDateRemove3 = ImageUploadDateRemove3.replace(" ", "");

        // Pattern.quote is needed because split takes a regular expression. A bare "." matches
        // every character and leaves an empty array, so index 0 would throw. With no '.', element
        // 0 is the whole string.
        String[] TrimTenthsArray = ImageUploadDateRemove3.split(Pattern.quote("."));
        String TrimmedImageUploadDate = TrimTenthsArray[0];
        String LogoPart = "/logos/";
        String Size = "BIG";
        String Resolution = "HD";
        String PhotoExtension = ".GIF";
        String photoFileName = "LOGO_" + key_id + "_" + TrimmedImageUploadDate + "_" + Size + "_" + Resolution + PhotoExtension;

        SharedPreferences sharedPreferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
        String publicURL = sharedPreferences.getString("SHOW_PUBLIC_URL", null);

        String exhibitorImage = publicURL + LogoPart + photoFileName;
        return exhibitorImage;
    }


    public String getSessionSponsorLogo(String link_key){
        return webService+Method.GET_IMAGE+ "&show_key=" + KeyKeeper.getInstance(context).getShowKey() + "&link_key=" + link_key + "&image_type=session_sponsor_logo";
    }

    public String getPlannerBarcode(){
        return webService+Method.BARCODE+ "&show_key=" + KeyKeeper.getInstance(context).getShowKey() + "&user_key=" + KeyKeeper.getInstance(context).getUserKey();
    }

    /**
     * This request spells USER_KEY and CLIENT_KEY in upper case, unlike show_key, and sends the
     * client key from Defines rather than from KeyKeeper.
     */
    public String getUploadProfilePic(){
        return webService+Method.USER_PHOTO+ "&show_key=" + KeyKeeper.getInstance(context).getShowKey() + "&USER_KEY=" + KeyKeeper.getInstance(context).getUserKey()+ "&CLIENT_KEY=" + Defines.CLIENTKEY_VALUE+ "&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    public String getFloorPlanBase(String linkKey){
        return webService+Method.GET_IMAGE+"&show_key="+ KeyKeeper.getInstance(context).getShowKey()+"&link_key="+linkKey+"&image_type=map_background";
    }

    public String getBannerImage(String linkKey){
        return webService+Method.GET_IMAGE+"&show_key="+ KeyKeeper.getInstance(context).getShowKey()+"&link_key="+linkKey+"&image_type=banner";
    }

    public String getShowSplashImage(String linkKey){
        return webService+ Method.GET_IMAGE+"&show_key="+ KeyKeeper.getInstance(context).getShowKey()+"&link_key="+linkKey+"&image_type=show_splash_image";
    }

    public String getShowSplashImageLandscape(String linkKey){
        return webService+ Method.GET_IMAGE+"&show_key="+ KeyKeeper.getInstance(context).getShowKey()+"&link_key="+linkKey+"&orientation=landscape&image_type=show_splash_image";
    }


}
