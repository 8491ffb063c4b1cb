/*
 * Sets up a first-time default user behind a spinner the user cannot cancel. It asks the initial
 * web service for the server address, gathers device info and requests a default user key. It
 * stores that key and its folders, downloads the user database zip into the default user folder,
 * and records the file as both default and current user database. Each step must succeed before
 * the next runs, and any failure or exception yields false. On completion it unlocks orientation,
 * closes the spinner, and either moves on to show selection or offers a retry that restarts
 * SplashActivity.
 */
package com.jalralor.showcase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.jalralor.showcase.Activities.SplashActivity;
import com.jalralor.showcase.device.DeviceInformation;
import com.jalralor.showcase.eshow.Defines;
import com.jalralor.showcase.events.NavToShowSelection;
import com.jalralor.showcase.storage.Databases;
import com.jalralor.showcase.storage.Folder;
import com.jalralor.showcase.utility.Download;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.Kogger;
import com.jalralor.showcase.webServices.Downloadable;
import com.jalralor.showcase.webServices.Server;
import com.jalralor.showcase.webServices.Text;
import com.jalralor.showcase.webServices.WebService;

import java.io.File;

public class getUserDataBaseAsyncTask extends AsyncTask<String, String, Boolean> {

    /**
     * The activity is used for both dialogs, for orientation and for every singleton lookup, and
     * is held for the whole life of the task.
     */
    private Activity activity_;
    private ProgressDialog progressDialog = null;

    public getUserDataBaseAsyncTask(Activity activity) {

        this.activity_ = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Pins the screen to its current orientation (sensor landscape or portrait still allows
        // either direction of that orientation) until onPostExecute releases it with UNSPECIFIED.
        if(activity_.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            activity_.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else
        {
            activity_.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        progressDialog = new ProgressDialog(activity_, R.style.Ka_Dialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Communicating with Server");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        Server server = new Server();

        try {
            // run intitial web service communication
            String url = Defines.INITIAL_WEB_SERVICES;
            Kogger.show(url);
            String response = server.run(url);
            // A null response from the initial service ends setup with false.
            if (response == null) {
                return false;
            }
            // set sever url
            WebService.getInstance(activity_).setSever(response);
            // The returned address is stored as the server and as the base of the mobile web
            // service URL; a response X gives
            // X/webservices/eshow/mobile_services_ios7.cfc?method=.
            WebService.getInstance(activity_).setWebServices(response + "/webservices/eshow/mobile_services_ios7.cfc?method=");

            Boolean haveDeviceInfo = new DeviceInformation(activity_).getDeviceInfo();
            if (!haveDeviceInfo) {
                return false;
            }

            // get default user key
            String getDefaultUserKeyUrl = Text.getInstance(activity_).getDefaultUserKey();
            String createDefaultAccountResponse = server.run(getDefaultUserKeyUrl);

            // A reply containing the database error text counts as failure even though the request
            // itself returned.
            if (createDefaultAccountResponse == null || createDefaultAccountResponse.contains("Error Executing Database Query")) {
                return false;
            }

            // The same key becomes both the current and the default user key and names both user
            // folders.
            KeyKeeper.getInstance(activity_).setUserKey(createDefaultAccountResponse);
            KeyKeeper.getInstance(activity_).setDefaultUserKey(createDefaultAccountResponse);
            Folder.getInstance(activity_).setDefaultUserFolder(createDefaultAccountResponse);
            Folder.getInstance(activity_).setCurrentUserFolder(createDefaultAccountResponse);

            // Reads the key back from KeyKeeper after storing it, and a null read ends setup with
            // false.
            if (KeyKeeper.getInstance(activity_).getUserKey( )== null) {
                return false;
            }

            // download the default user database
            String filename = Download.downloadFile(
            Downloadable.getInstance(activity_).getUserDatabaseUrl(),
                new File(Folder.getInstance(activity_).getDefaultUserFolder()),
                "userDb.zip",
                    "userDB");



            // check if filename exists (i.e. no errors)
            if (filename == null  || !(new File(filename).exists() )) {
                return false;
            }
            // Reached only when the download returned a name whose file exists; that path becomes
            // both default and current user database, and the old-version flag is cleared.
            Databases.getInstance(activity_).setDefaultUserDatabase(filename);
            Databases.getInstance(activity_).setCurrentUserDatabase(filename);
            OldVersion.getInstance(activity_).setOldVersion(false);


        } catch (Exception e) {
            // Any exception in the chain is logged and turned into false, which leads to the retry
            // dialog.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean response) {

        // Released first so the screen can rotate again whichever way the task ended.
        activity_.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Dismissing is wrapped because it can throw if the activity's window is already gone.
        try {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // False shows the retry dialog; true hands the activity to NavToShowSelection.start.
        if(!response)
        {
            sendErrorMessage();
        }
        else
        {
            NavToShowSelection.start(activity_);
        }
    }

    private void sendErrorMessage()
    {
        // The dialog can be cancelled, which leaves the user on this activity without retrying;
        // Retry starts SplashActivity again and finishes this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity_);
        builder.setTitle("Sever Communication")
                .setMessage("We are having trouble communicating with the server, please try again.")
                .setCancelable(true)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        Intent intent = new Intent(activity_, SplashActivity.class);
                        activity_.startActivity(intent);
                        activity_.finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


}
