/*
 * Static helpers shared by the planner credential screens: keys for intent extras, warning codes
 * with their toast messages, a check for stored login details, an email format test, and
 * navigation between the welcome, login, sign-up, forgot-password and planner activities. The
 * navigation helpers differ mainly in whether they finish the calling activity.
 */
package com.jalralor.showcase.planner.credential;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.jalralor.showcase.planner.MyPlannerActivity;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.Kogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyPlannerCredential {

    /**
     * EMAIL and PW are the extra keys the login screen sends and DownloadMyPlannerFragment reads
     * from its arguments.
     */
    public static  final String EMAIL = "EMAIL";
    public static  final String PW = "PW";
    public static  final String DOWNLOAD_DB = "DOWNLOAD_DB";

    public static final int FORGET_PASSWORD = 1000;
    public static final int PRIVACY = 2000;

    /**
     * Codes passed to toastWarning, each mapped to the message constant that follows it.
     */
    public static final int MISSING_EMAIL = 100;
    private static final String MISSING_EMAIL_MESSAGE = "The Email Address can not be empty";


    public static final int INVALID_EMAIL = 200;
    private static final String INVALID_EMAIL_MESSAGE = "The Email Address is in an invalid format";

    public static final int MISSING_PASSWORD = 300;
    private static final String MISSING_PASSWORD_MESSAGE = "PASSWORD can not be empty";


    public static final int ALL_FIELD_REQUIRED = 400;
    private static final String ALL_FIELD_REQUIRED_MESSAGE = "ALL FIELD REQUIRED";

    public static final int PASSWORD_NOT_MATCH = 500;
    private static final String PASSWORD_NOT_MATCH_MESSAGE = "PASSWORD not Match";


    /**
     * Logged in means KeyKeeper holds both an email and a password; any non-null value counts,
     * including an empty string.
     */
    public static Boolean isLoggedIn(Activity activity) {
        String userEmail = KeyKeeper.getInstance(activity).getUserEmail();
        String userPassword = KeyKeeper.getInstance(activity).getUserPassword();

        Kogger.show(userEmail);

        if (userEmail != null && userPassword != null) {
            return true;
        } else {
            return false;
        }

    }


    public static  final String EMAIL_PATTERN =
            "^[A-Za-z0-9+_.-]+@(.+)$";


    public static void launchCredential(Activity activity) {
        Intent intent = new Intent(activity, MyPlannerCredentialWelcomeActivity.class);
        activity.startActivity(intent);

    }


    public static void launchCredential(Activity activity, boolean clearHistory) {
        Intent intent = new Intent(activity, MyPlannerCredentialWelcomeActivity.class);
        if (clearHistory) {
            // CLEAR_TOP removes the activities above an existing welcome screen in the task and
            // brings that screen forward instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);

    }

    public static void kill (Activity activity) {
        activity.finish();
    }

    // call this on the Credential activities to leave nothing behind
    public static void launchCredential_kill(Activity activity) {
        Intent intent = new Intent(activity, MyPlannerCredentialWelcomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }


// Launch Login Page and kill our self.

    public static void login(Activity activity) {
        // Back on the login screen will only close it, and the caller is finished.
        login(activity, false, true);
    }

    /**
     * doExtraForBackButton is forwarded to decide whether back on the login screen reopens the
     * welcome screen; firstTime decides whether the caller is finished.
     */
    public static void login(Activity activity, boolean doExtraForBackButton, boolean firstTime) {

        Intent intent = new Intent(activity, MyPlannerCredentialLogInActivity.class);
        intent.putExtra(MyPlannerCredentialLogInActivity.DO_EXTRA_FOR_BACK_BUTTON, doExtraForBackButton);
        activity.startActivity(intent);
        if (firstTime) {
            activity.finish();
        }

    }


    public static void signup(Activity activity) {

        Intent intent = new Intent(activity, MyPlannerCredentialSignUpActivity.class);
        activity.startActivity(intent);
        activity.finish();


    }

    public static void forgetPassword(Activity activity, String email, String keyID) {
        Intent intent = new Intent(activity, MyPlannerCredentialForgetPasswordActivity.class);
        // The literal "keyID" must match the extra name the receiving screens read.
        intent.putExtra("keyID", keyID);
        intent.putExtra(EMAIL, email);
        activity.startActivity(intent);

    }

    /**
     * The planner activity receives the credentials as extras and the caller is finished, so back
     * does not return to it.
     */
    public static void launchMyPlannerAndKill(Activity activity, String textEmail, String textPassword) {
        Intent intent = new Intent(activity, MyPlannerActivity.class);
        intent.putExtra(MyPlannerCredential.EMAIL, textEmail);
        intent.putExtra(MyPlannerCredential.PW, textPassword);
        activity.startActivity(intent);
        activity.finish();
    }


    public static void toastWarning (Activity activity, int code){
        String errorMessage = null;

        if (code == INVALID_EMAIL) {

            errorMessage  = INVALID_EMAIL_MESSAGE;

        } else if (code == MISSING_EMAIL) {
            errorMessage = MISSING_EMAIL_MESSAGE;


        } else if (code == MISSING_PASSWORD) {
            errorMessage = MISSING_PASSWORD_MESSAGE;

        }

        else if (code == ALL_FIELD_REQUIRED) {
            errorMessage = ALL_FIELD_REQUIRED_MESSAGE;

        }

        else if (code == PASSWORD_NOT_MATCH) {
            errorMessage = PASSWORD_NOT_MATCH_MESSAGE;

        }

        // Codes without a message leave errorMessage null, and nothing is shown.
        if (errorMessage != null) {
            Toast.makeText(activity,errorMessage, Toast.LENGTH_LONG).show();
        }

    }


    public static Boolean isEmail(String email){


        // The pattern is compiled on every call, and matches() requires the whole string to fit; a
        // null email throws NullPointerException.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();

    }

}
