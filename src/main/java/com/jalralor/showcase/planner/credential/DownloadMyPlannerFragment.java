/*
 * Logs in to the planner server in the background with the email and password from the fragment
 * arguments, then downloads the user's planner database and stores the new user's keys, folder and
 * database in the app singletons. The task starts once in onCreate, and the retained instance
 * keeps it running when the host activity is recreated. onAttach and onDetach swap the
 * TaskCallbacks target, so results go to whichever activity is attached and are dropped while none
 * is. Progress values are login status codes from MyPlannerActivity, and an error message set for
 * a refused login travels with the next progress update.
 */
package com.jalralor.showcase.planner.credential;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralor.showcase.NetworkChecker;
import com.jalralor.showcase.R;
import com.jalralor.showcase.planner.MyPlannerActivity;
import com.jalralor.showcase.storage.Databases;
import com.jalralor.showcase.storage.Folder;
import com.jalralor.showcase.utility.Download;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.Kogger;
import com.jalralor.showcase.webServices.Downloadable;
import com.jalralor.showcase.webServices.Server;
import com.jalralor.showcase.webServices.Text;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

public class DownloadMyPlannerFragment extends Fragment {

    /**
     * Callback interface through which the fragment will report the
     * task's progress and results back to the Activity.
     */
    public interface TaskCallbacks {
        void onPreExecute();
        void onProgressUpdate(int percent);
        void onCancelled();
        void onPostExecute(Boolean response);
        void updateErrorMessage(String message);
    }

    /**
     * The attached host activity, or null between onDetach and the next onAttach; every UI-thread
     * callback checks it before calling.
     */
    private TaskCallbacks mCallbacks;
    private DownloadMyPlannerTask mTask;
    /**
     * Set on attach and not cleared on detach; the background work uses it as the Context for
     * singletons, preferences and the network check.
     */
    private Activity activity = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if ( context instanceof Activity) {
            this.activity = (Activity) context;
        }
        // A host that does not implement TaskCallbacks makes this cast throw ClassCastException; a
        // non-Activity context leaves activity at its previous value.
        mCallbacks = (TaskCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment and its running task across activity
        // recreation, so onCreate runs once and the login is not restarted on rotation.
        setRetainInstance(true);

        // The task starts as soon as the fragment is created, so the arguments must already hold
        // EMAIL and PW.
        mTask = new DownloadMyPlannerTask();
        mTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_manager, container, false);
    }


    private class DownloadMyPlannerTask extends AsyncTask<Void, Integer, Boolean> {

        private String respond = null;
        // Set in the background for a refused login and handed to the activity on the UI thread.
        private String errorMessage = null;


        @Override
        protected void onPreExecute() {
            if (mCallbacks != null) {
                mCallbacks.onPreExecute();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... percent) {
            if (mCallbacks != null) {
                // The message is handed over before the status code, so the activity already has
                // the text when it reacts to LOGIN_FAIL.
                if (errorMessage != null) {
                    mCallbacks.updateErrorMessage(errorMessage);
                }
                // The value is a login status constant from MyPlannerActivity, not a percentage.
                mCallbacks.onProgressUpdate(percent[0]);
            }
        }

        @Override
        protected void onCancelled() {
            if (mCallbacks != null) {
                mCallbacks.onCancelled();
            }
        }

        @Override
        protected void onPostExecute(Boolean response) {
            if (mCallbacks != null) {
                mCallbacks.onPostExecute(response);
            }
        }

        @Override
        protected Boolean doInBackground(Void... ignore) {

            String textEmail = getArguments().getString(MyPlannerCredential.EMAIL);
            String textPassword= getArguments().getString(MyPlannerCredential.PW);

            Server server = new Server();

            String myPlannerLoginUrl = Text.getInstance(activity).getMyPlannerLoginUrl(textEmail, textPassword, KeyKeeper.getInstance(activity).getShowKey(),false);

            Kogger.show("This is the showKEy " + KeyKeeper.getInstance(activity).getShowKey());

            String tokenLogin = Text.getInstance(activity).getTokenUrl(KeyKeeper.getInstance(activity).getDeviceToken());


// Device token is saved in the global shared prefs
            SharedPreferences prefs = activity.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
            prefs.getString("DEVICE_TOKEN", null);

            if (NetworkChecker.haveNetworkConnection(activity)) {

                try {

                    // Login request first, then device token registration; an IOException from
                    // either call resets respond to empty, which is then handled as no response.
                    respond = server.run(myPlannerLoginUrl);
                    server.run(tokenLogin);

                } catch (IOException e) {
                    e.printStackTrace();
                    respond = "";
                }

                if (TextUtils.isEmpty(respond)) {

                    Kogger.show("Login respond " + respond);

                    publishProgress(MyPlannerActivity.LOGIN_NO_RESPOND);
                    return false;
                }

                String messageCode, arr[], lastLine;
                try {
                    // Only the last line of the body is parsed, as comma-separated fields: code,
                    // user key, app key. For example, a last line "20,u,a" gives messageCode "20",
                    // userKey "u" and appKey "a". A body made only of newlines splits to an empty
                    // array, and the resulting exception returns false without publishing
                    // progress.
                    String[] lines = respond.split("\n");
                    lastLine = lines[lines.length - 1];
                    arr = lastLine.split(Pattern.quote(","));
                    messageCode = arr[0];
                    Kogger.show("Login respond " + lastLine);

                } catch (Exception e) {
                    return false;
                }

                // contains rather than equals, so any code holding "20" counts as success, and it
                // is tested before "21".
                if (messageCode.contains("20")) {

                    publishProgress(MyPlannerActivity.LOGIN_SUCCESSFUL);

                    // A success line needs at least three fields.
                    String userKey = arr[1];
                    String appKey = arr[2];

                    String getMyplannerUserDatabaseURL = Downloadable.getInstance(activity).getMyPlannerDatabase(userKey, appKey);

                    // The temporary folder is set from the user key first, then read back as the
                    // download target.
                    Folder.getInstance(activity).setTempUserFolder(userKey);
                    String tempFolder = Folder.getInstance(activity).getTempUserFolder();

                    String  fileName = Download.downloadFile(getMyplannerUserDatabaseURL, new File(tempFolder) , "MyPlannerDb.zip","myPlannerDB");

                    // A null file name means the download failed; nothing is stored, so the
                    // previously current user stays active.
                    if (fileName !=null) {
                        Kogger.show("File Download and unZip complete");


                        // Credentials and keys are persisted only after the database arrived, so
                        // the stored user and the current database always change together.
                        KeyKeeper.getInstance(activity).setUserEmail(textEmail);
                        KeyKeeper.getInstance(activity).setUserPassword(textPassword);
                        KeyKeeper.getInstance(activity).setApplicationKey(appKey);
                        KeyKeeper.getInstance(activity).setUserKey(userKey);
                        Folder.getInstance(activity).setCurrentUserFolder(userKey);
                        Databases.getInstance(activity).setCurrentUserDatabase(fileName);

                        // Sends the device token registration again, now after the user's keys are
                        // stored.
                        getToken();

                        return true;

                    } else {
                        return false;
                    }

                } else if (messageCode.contains("21")) {

                    // The second field carries the server's message; the default text is used when
                    // the line has only the code.
                    errorMessage = arr.length > 1 ? arr[1] : null;
                    if (errorMessage == null) {
                        errorMessage = "Error, check login information and try again.";
                    }



                    publishProgress(MyPlannerActivity.LOGIN_FAIL);
                    // A refused login returns null rather than false, and onPostExecute passes
                    // that null to the activity, which must tell it apart from a failed download.
                    return null;

                }

                else {

                    publishProgress(MyPlannerActivity.LOGIN_NO_RESPOND);
                    return false;
                }
            }


            // Without a network connection the task returns false without publishing any progress.
            return false;
        }

        /**
         * Failures are caught and printed here, so they never change the task's successful result.
         */
        void getToken(){

            try {

                Server server = new Server();

                String url = Text.getInstance(getContext()).getTokenUrl(KeyKeeper.getInstance(activity).getDeviceToken());

                server.run(url);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }


    }

}
