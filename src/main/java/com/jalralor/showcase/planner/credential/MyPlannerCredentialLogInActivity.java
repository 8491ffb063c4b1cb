/*
 * Login screen for the planner: it takes a prefilled email, a show key and behaviour flags from
 * the launching intent, checks the typed email and password, and passes them on to
 * MyPlannerActivity, which performs the actual login. The forgot-password link runs
 * ForgotPasswordLink, which asks the web service whether the show has an external password page
 * and then opens either that page in a browser or the in-app forgot-password screen. Back either
 * returns to the welcome screen or just closes, depending on DO_EXTRA_FOR_BACK_BUTTON.
 * getForgetPasswordURL offers a second source for a password link, read from the local show
 * database.
 */
package com.jalralor.showcase.planner.credential;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralor.showcase.NetworkChecker;
import com.jalralor.showcase.R;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.planner.MyPlannerActivity;
import com.jalralor.showcase.planner.credential.action.PlannerBaseActivity;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.Kogger;
import com.jalralor.showcase.utility.WebKit;
import com.jalralor.showcase.webServices.WebService;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPlannerCredentialLogInActivity extends PlannerBaseActivity {


    /**
     * Holds this activity for use inside the click listeners and the inner task.
     */
    Activity activity;

    /**
     * Show key from the "keyID" extra, or the stored show key when none is passed; sent on a
     * first-download login and to the forgot-password service.
     */
    String keyID;

    EditText emailEditText;
    EditText passwordEditText;
    Button  loginButton;
    TextView forgetPassword;

    String userEmail;
    String textE_mail;
    String textPassword;


    public static final String DO_EXTRA_FOR_BACK_BUTTON = "doExtraForBackButton";

    /**
     * Defaults used when the intent carries none of these extras.
     */
    boolean doExtraForBackButton = true;
    /**
     * When true, a login passes the key and flags on to the planner activity and stores keyID as
     * the show key.
     */
    Boolean firstDownload = false;
    boolean alwaysKill = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_planner_credentail_log_in);

        activity = this;

        emailEditText = (EditText) findViewById(R.id.editText_email_my_planner_credentail_log_in);
        passwordEditText = (EditText) findViewById(R.id.editText_password_my_planner_credentail_log_in);
        forgetPassword = (TextView) findViewById(R.id.textView_forgetpassword_my_planner_credentail_log_in);

        loginButton = (Button) findViewById(R.id.button_login_my_planner_credentail_log_in);



// IF email address is passed. then use that email address.
        Intent intent = getIntent();
        if (intent != null){

            // if email exist in MyPlannerCredentialWelcomeActivity, set the text on the UI
            String emailAddress = intent.getStringExtra(MyPlannerCredential.EMAIL);
            emailEditText.setText(emailAddress);


            // if keyID is passed, use that one, otherwise use saved one.
            keyID = intent.getStringExtra("keyID");

            // "firstDownload", "alwaysKill" and "keyID" are literal extra names that must match
            // what the launching screen puts.
            firstDownload =  intent.getBooleanExtra("firstDownload", false);
            doExtraForBackButton = intent.getBooleanExtra(DO_EXTRA_FOR_BACK_BUTTON, true);
            alwaysKill = intent.getBooleanExtra("alwaysKill", false);

        }

// use the saved showKey if keyID is not passed.
        if (keyID == null) {
            keyID = KeyKeeper.getInstance(activity).getShowKey();
        }



// When Login button is pressed.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Both fields are trimmed and the password is checked first, so a form with an
                // empty password and a bad email shows only the password warning.
                textPassword  = passwordEditText.getText().toString().trim();
                textE_mail  = emailEditText.getText().toString().trim();

                if (!TextUtils.isEmpty(textPassword)) {
                    if (MyPlannerCredential.isEmail(textE_mail)) {

                        if (firstDownload) {
                            Intent intent = new Intent(activity, MyPlannerActivity.class);
                            intent.putExtra(MyPlannerCredential.EMAIL, textE_mail);
                            intent.putExtra(MyPlannerCredential.PW, textPassword);
                            intent.putExtra("keyID", keyID);

                            // Stored before the planner starts, so later KeyKeeper reads of the
                            // show key see the key used for this login.
                            KeyKeeper.getInstance(activity).setShowKey(keyID);

                            intent.putExtra("firstDownload", firstDownload);
                            intent.putExtra("alwaysKill", alwaysKill);

                            activity.startActivity(intent);
                            activity.finish();
                        } else {


                        MyPlannerCredential.launchMyPlannerAndKill(activity, textE_mail, textPassword);

                        }

                    } else {
                        MyPlannerCredential.toastWarning(activity, MyPlannerCredential.INVALID_EMAIL);
                    }

                } else {
                    MyPlannerCredential.toastWarning(activity, MyPlannerCredential.MISSING_PASSWORD);
                }


            }
        });



        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // A new task is created on every click because an AsyncTask instance can be
                    // executed only once.
                    new ForgotPasswordLink().execute();
            }
        });






    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only updates what getIntent returns; onCreate has already read the extras, so the fields
        // keep their earlier values.
        setIntent(intent);
    }

    /**
     * Returns the link from the first row, or null when there is no row, the value is empty or the
     * query fails; the cursor is closed in finally on every path.
     */
    private String getForgetPasswordURL(){
        String forgetPasswordLink = null;
        Cursor cursor = null;

        try {
            cursor = DatabaseHelper.getInstance(activity).db.rawQuery(checkForgotPasswordLinkQuery(), null);

            if (cursor.getCount()!=0) {
                if (cursor.moveToFirst())
                {
                    forgetPasswordLink = cursor.getString(cursor.getColumnIndex("forgot_Password_link"));
                    Kogger.show(forgetPasswordLink);


                    if(TextUtils.isEmpty(forgetPasswordLink)){
                        forgetPasswordLink = null;
                    }


                }
            }

        }

        catch (Exception e)
        {
            e.printStackTrace();
            forgetPasswordLink = null;
        }


        finally
        {
            if(cursor != null)
            {
                cursor.close();
            }
        }


        return forgetPasswordLink;


    }

    private String checkForgotPasswordLinkQuery(){

        // Joins the detail rows to an active type 991 master of the current show and keeps active
        // type 641, sub-type 1 details, returning section_text6 as the link column.
        return "SELECT frm_detail.key_id, frm_detail.section_text6 as forgot_Password_link FROM SHOW_DB.frm_detail join SHOW_DB.frm_mast on frm_mast.key_id = frm_detail.parent_key and frm_mast.show_id = '" +
                KeyKeeper.getInstance(activity).getShowKey() +
                "' and frm_mast.active = 1 and frm_mast. type = 991 WHERE frm_detail.show_id = '" +
                KeyKeeper.getInstance(activity).getShowKey()  +
                "'  and frm_detail.active = 1 and frm_detail.type = 641 and frm_detail.sub_type = 1";

    }

    private String forgotPassword(String showKey){

        // The web service base address plus the forgot_password_url action, the show key and fixed
        // version parameters.
        return WebService.getInstance(activity).getWebServices() + "forgot_password_url&show_key="
                + showKey
                + "&Db_Version=1.0&Code_version=1.1";
    }

    @Override
    public void onBackPressed() {
        // true reopens the welcome screen and finishes this one; false only finishes this one.
        if (doExtraForBackButton) {
            MyPlannerCredential.launchCredential_kill(this);
        } else {
            MyPlannerCredential.kill(this);
        }
    }


    private class ForgotPasswordLink extends AsyncTask <Void,Void,Boolean>{

        String externalUrl;
        Boolean useEshowPassword = false;

        /**
         * Cancels the task when a local "notConnected" broadcast arrives; it is registered only
         * while the task runs.
         */
        private BroadcastReceiver mMessageReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cancel(true);
            }
        };


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReciever, new IntentFilter("notConnected"));
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // cancel(true) skips onPostExecute, so the receiver must also be unregistered here; a
            // cancelled lookup closes the login screen.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(mMessageReciever);
            Toast.makeText(activity, "Unable to complete login process, try again", Toast.LENGTH_SHORT).show();
            activity.finish();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Without a network connection the result is false, which shows the error dialog.
            if (NetworkChecker.haveNetworkConnection(activity)) {

                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(forgotPassword(keyID))
                            .build();

                    Response responses = null;
                    String jsonData = null;
                    try {
                        responses = client.newCall(request).execute();
                        jsonData = responses.body().string();

                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }

                    // Expects an object whose "DATA" array holds rows; {"DATA":[["u"]]} gives
                    // externalUrl "u". An empty DATA array makes isNull(0) true and selects the
                    // in-app screen, and a missing DATA key throws JSONException, returning false.
                    JSONObject Jobject = new JSONObject(jsonData);
                    JSONArray Jarray = Jobject.getJSONArray("DATA");

                    if (!Jarray.isNull(0)) { // If the external URL exist

                        externalUrl =  Jarray.getJSONArray(0).getString(0);

                    } else { // Use the default password one.

                        useEshowPassword =  true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }

                return true;


            } else {

                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(mMessageReciever);
            // false covers no network, a failed request and unreadable JSON alike.
            if (aBoolean) {
                // Use the default password portal
                if  (useEshowPassword) {

                    // Passes the email field's current text untrimmed, together with keyID.
                    MyPlannerCredential.forgetPassword (activity, emailEditText.getText().toString(), keyID);

                } else { // use cms password portal


                    WebKit.openWithBrowser(activity, externalUrl);

                }

            }
            else {
                showUnknownErrorMessage();
            }

        }

        /**
         * Not cancelable, so only the OK button dismisses the dialog.
         */
        private void showUnknownErrorMessage() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Error")
                    .setMessage("Sorry\nWe are having trouble communicate with the server\nplease try again.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }

    }



}
