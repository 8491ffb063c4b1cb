/*
 * Builds request URLs for account creation, the application key, token registration, show
 * switching, login, sign-up, password reset, SQL execution, mail, commits and trending lists, and
 * returns them as strings without sending anything. Each builder appends a Method name and query
 * parameters to the web-service base. Keys come from KeyKeeper unless passed in, and screen and
 * device values come from the GLOBAL preferences. Email, password and names go through Uri.encode,
 * while keys are appended as given. Three builders swap in a fixed development base when debug is
 * true.
 */
package com.jalralor.showcase.webServices;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.jalralor.showcase.eshow.Defines;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.Kogger;

public class Text {

    static Context context;
    private static String webService;
    /**
     * Loaded lazily from GLOBAL on first use by getDefaultUserKey or getTokenUrl, then kept on the
     * singleton.
     */
    private SharedPreferences sharedPreferences;

    private static Text instance=new Text();
    public static Text getInstance(Context _context){
        context = _context.getApplicationContext();
        webService=WebService.getInstance(context).getWebServices();
        return instance;
    }

    /**
     * Returns the create_account URL, not a key. DEVICE_TYPE falls back to ANDROID, while a
     * missing size, resolution or device id is written as the text "null". The URL is logged
     * before it is returned.
     */
    public String getDefaultUserKey(){
        if(sharedPreferences == null)sharedPreferences = context.getSharedPreferences("GLOBAL",Context.MODE_PRIVATE);
        String device_Type = sharedPreferences.getString("DEVICE_TYPE","ANDROID");
        String device_size = sharedPreferences.getString("DEVICE_SIZE",null);
        String device_rez = sharedPreferences.getString("DEVICE_REZ",null);
        String device_id = sharedPreferences.getString("DEVICE_ID",null);

        // The device key here comes from the DEVICE_ID preference, whereas getTokenUrl reads it
        // from KeyKeeper.
        String accountCreateURL = webService+ Method.CREATE_ACCOUNT+"&CLIENT_KEY="+Defines.CLIENTKEY_VALUE+"&DEVICE_KEY="+device_id+"&SCREEN_SIZE="+device_size+"&SCREEN_REZ="+device_rez+"&DEVICE_TYPE="+device_Type+"&CODE_VERSION=1.0&DB_VERSION=1.1";
        Kogger.show("Account Create URL "+accountCreateURL);
        return accountCreateURL;
    }

    public String getAppsKeyUrl(){
        return webService+Method.GET_APPLICATION_KEY+"&show_key="+KeyKeeper.getInstance(context).getShowKey()+"&user_key="+KeyKeeper.getInstance(context).getUserKey()+"&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    /**
     * tokenID is appended without encoding, alongside the stored show, user and device keys and
     * the same screen values as getDefaultUserKey.
     */
    public String getTokenUrl(String tokenID){
        if(sharedPreferences == null)sharedPreferences = context.getSharedPreferences("GLOBAL",Context.MODE_PRIVATE);
        String device_Type = sharedPreferences.getString("DEVICE_TYPE","ANDROID");
        String device_size = sharedPreferences.getString("DEVICE_SIZE",null);
        String device_rez = sharedPreferences.getString("DEVICE_REZ",null);
        return webService+ Method.TOKEN+"&show_key="+KeyKeeper.getInstance(context).getShowKey()+"&user_key="+KeyKeeper.getInstance(context).getUserKey()+"&token="+tokenID+"&device_id="+KeyKeeper.getInstance(context).getDeviceID()+"&SCREEN_SIZE="+device_size+"&SCREEN_REZ="+device_rez+"&DEVICE_TYPE="+device_Type+"&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    /**
     * showKey comes from the caller, so the check can target a show other than the stored one.
     * When debug is true, the fixed development base replaces webService.
     */
    public String getAllowShowSwitchUrl(String showKey, boolean debug){
        String startUrl = webService;
        if(debug) startUrl ="https://dev.showservice.example/webservices/mobile/mobile_services_ios7.cfc?method=";
        return startUrl+Method.ALLOW_SHOW_SWITCH+"&show_key="+showKey+"&user_key="+KeyKeeper.getInstance(context).getUserKey()+"&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    /**
     * Uri.encode stops characters from splitting the query; for example, the email a+b@x becomes
     * a%2Bb%40x. The overload below sends the same request without a password.
     */
    public String getMyPlannerLoginUrl(String userEmail, String userpassword, String showKey, boolean debug){
        String startUrl = webService;
        if(debug) startUrl ="https://dev.showservice.example/webservices/mobile/mobile_services_ios7.cfc?method=";
        return startUrl+ Method.USER_LOGIN+"&show_key="+showKey+"&user_key="+KeyKeeper.getInstance(context).getUserKey()+"&email="+Uri.encode(userEmail)+"&password="+Uri.encode(userpassword)+"&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    public String getMyPlannerLoginUrl(String userEmail, String showKey, boolean debug){
        String startUrl = webService;
        if(debug) startUrl ="https://dev.showservice.example/webservices/mobile/mobile_services_ios7.cfc?method=";
        return startUrl+ Method.USER_LOGIN+"&show_key="+showKey+"&user_key="+KeyKeeper.getInstance(context).getUserKey()+"&email="+Uri.encode(userEmail)+"&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    public String getMyPlannerSignUpUrl(String userEmail, String userpassword, String first_name,String last_name){
        return webService+ Method.SIGN_UP +"&show_key="+KeyKeeper.getInstance(context).getShowKey()+"&user_key="+KeyKeeper.getInstance(context).getUserKey()+"&first_name="+Uri.encode(first_name)+"&last_name="+Uri.encode(last_name)+"&email="+Uri.encode(userEmail)+"&password="+Uri.encode(userpassword)+"&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    /**
     * Same as getMyPlannerSignUpUrl, except the show key comes from keyID instead of KeyKeeper.
     */
    public String getMyPlannerSignUpUrlAddShowKey(String userEmail, String userpassword, String first_name,String last_name, String keyID){
        return webService+ Method.SIGN_UP +"&show_key="+keyID+"&user_key="+KeyKeeper.getInstance(context).getUserKey()+"&first_name="+Uri.encode(first_name)+"&last_name="+Uri.encode(last_name)+"&email="+Uri.encode(userEmail)+"&password="+Uri.encode(userpassword)+"&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    /**
     * Sends no user key, only the email, the given show key and the device id from KeyKeeper.
     */
    public String getMyPlannerForgetPassword(String eMail, String keyID){
        return webService+ Method.FORGOT_PASSWORD_LINK +"&show_key="+keyID+"&email="+Uri.encode(eMail)+"&DEVICE_ID="+KeyKeeper.getInstance(context).getDeviceID()+"&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    /**
     * Carries only the client and user keys, with no show key or version parameters.
     */
    public String cloudCommunication(){
        return webService+ Method.SQL_EXECUTE+"&client_key="+KeyKeeper.getInstance(context).getClientKey()+"&user_key="+KeyKeeper.getInstance(context).getUserKey();
    }

    public String getSendMail(){
        String email = webService+ Method.EMAIL_USER+"&show_key="+KeyKeeper.getInstance(context).getShowKey()+"&user_key="+KeyKeeper.getInstance(context).getUserKey();
        Kogger.show(email);
        return email;
    }

    /**
     * The caller's method string becomes commit_type unencoded. The device and application keys
     * are read from KeyKeeper at call time.
     */
    public String commit(String method){
        return webService+Method.DB_COMMIT+"&show_key="+KeyKeeper.getInstance(context).getShowKey()+"&user_key="+KeyKeeper.getInstance(context).getUserKey()+"&device_key="+KeyKeeper.getInstance(context).getDeviceID()+"&application_key="+KeyKeeper.getInstance(context).getApplicationKey()+"&commit_type="+method+"&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    public String getTrendingSessionResult(){
        // Both client_key and show_key are filled with the stored show key.
        return webService+ Method.TRENDING_SESSIONS+"&client_key="+KeyKeeper.getInstance(context).getShowKey()+"&show_key="+KeyKeeper.getInstance(context).getShowKey()+"&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    public String getTrendingExhibitorResult(){
        // Sends CODE_VERSION=1.1, where the other builders send 1.0.
        return webService+ Method.TRENDING_EXHIBITOR_PRODUCT+"&client_key="+KeyKeeper.getInstance(context).getShowKey()+"&show_key="+KeyKeeper.getInstance(context).getShowKey()+"&CODE_VERSION=1.1&DB_VERSION=1.1";
    }


    public String getSendtNoteURL(){
        return webService+ Method.EMAIL_NOTES+"&show_key="+KeyKeeper.getInstance(context).getShowKey()+"&user_key="+KeyKeeper.getInstance(context).getUserKey()+"&email="+Uri.encode(KeyKeeper.getInstance(context).getUserEmail())+"&application_key="+KeyKeeper.getInstance(context).getApplicationKey()+"&CODE_VERSION=1.0&DB_VERSION=1.1";
    }


}
