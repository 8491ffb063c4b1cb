/*
 * Runs a one-time background download when the fragment is created. It fetches any splash images
 * not yet on disk, downloads the show database, then reads settings from that database and
 * registers a push token. The fragment keeps its instance across configuration changes, so the
 * AsyncTask survives them. The hosting Activity gets the start, progress, cancellation and final
 * result through TaskCallbacks. The background thread and a local BroadcastReceiver share tokenID
 * and the tokenReceived latch: MyGcmIntentService's broadcast fills in the token, and the task
 * waits on the latch before sending it.
 */
package com.jalralor.showcase.downloadFragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jalralor.showcase.MyGcmIntentService;
import com.jalralor.showcase.R;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.planner.credential.MyPlannerCredential;
import com.jalralor.showcase.storage.Databases;
import com.jalralor.showcase.storage.Folder;
import com.jalralor.showcase.utility.AppStatus;
import com.jalralor.showcase.utility.DateTimeParser;
import com.jalralor.showcase.utility.Download;
import com.jalralor.showcase.utility.InternetUtils;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.webServices.Downloadable;
import com.jalralor.showcase.webServices.Image;
import com.jalralor.showcase.webServices.JsonFormatted;
import com.jalralor.showcase.webServices.Server;
import com.jalralor.showcase.webServices.Text;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadShowFragment extends Fragment {

    // How long the download waits for MyGcmIntentService's push token before registering it.
    private static final int TOKEN_WAIT_SECONDS = 10;

    /**
     * Assigned in onCreateView. The task starts in onCreate, before the view exists, and hides
     * this bar when it finishes.
     */
    ProgressBar progressBar;
    private TaskCallbacks mCallbacks;
    private DownloadShowTask mTask;
    private Activity activity = null;
    /**
     * Volatile because onReceive writes it on the main thread, where LocalBroadcastManager
     * delivers, while doInBackground reads it on the task thread.
     */
    private volatile String tokenID;
    /**
     * Count of one: the first broadcast releases the waiter. Later broadcasts only overwrite
     * tokenID.
     */
    private final CountDownLatch tokenReceived = new CountDownLatch(1);

    /**
     * Each method is called on the main thread from the matching AsyncTask hook, and only while
     * mCallbacks is non-null.
     */
    public interface TaskCallbacks {
        void onPreExecute();
        void onProgressUpdate(int percent);
        void onCancelled();
        void onPostExecute(Boolean response);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting Activity must implement TaskCallbacks or the cast below throws
        // ClassCastException. A context that is not an Activity leaves activity unchanged, null on
        // first attach, so mCallbacks becomes null.
        if(context instanceof Activity){
            activity = (Activity) context;
        }
        mCallbacks = (TaskCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // While detached, the task's main-thread hooks skip their callbacks. The activity field is
        // kept, so doInBackground keeps using it.
        mCallbacks = null;
    }

    private class DownloadShowTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {

            if (mCallbacks != null) {
                mCallbacks.onPreExecute();
            }
        }

        @Override
        protected Boolean doInBackground(Void... ignore) {
            Server server;
            // When offline, no network call is made and the task returns false.
            if (AppStatus.getInstance(activity).isOnline()) {
                BroadcastReceiver mMessageReceiver = null;
                try {
                    final String databaseName = "showDb";
                    String imageFileString;
                    String finalURL;
                    Bitmap bm;
                    String fileName = "";
                    server = new Server();
                    String showSplashImageListURL = JsonFormatted.getInstance(activity).getShowLevelSplashImageList();
                    String jsonResponse = server.run(showSplashImageListURL);

                    JSONObject j = new JSONObject(jsonResponse);
                    // The expected response shape is {"DATA":[[keyID, updated], ...]}. Each inner
                    // array holds the key at index 0 and the timestamp at index 1.
                    JSONArray allSplashImages = j.getJSONArray("DATA");

                    for (int i = 0; i < allSplashImages.length(); i++) {
                        JSONArray keyIDAndimageTimeStamp = allSplashImages.getJSONArray(i);

                        String keyID = keyIDAndimageTimeStamp.getString(0);
                        String updated = keyIDAndimageTimeStamp.getString(1);

                        // The file name combines the key and its timestamp. An image already on
                        // disk is skipped, while a changed timestamp gives a new name and so a new
                        // download.
                        imageFileString = Folder.getInstance(activity).getCurrentShowFolder() + File.separator
                                + "SPLASH_P_" + DateTimeParser.strippedKeyID(keyID)
                                + DateTimeParser.convertStringToDateImage(updated)
                                + ".png";

                        File splashImage = new File(imageFileString);

                        if (!splashImage.exists()) {
                            String imageInfoURL = Image.getInstance(activity).getShowSplashImage(keyID);
                            finalURL = InternetUtils.getFinalURL(imageInfoURL, 0);

                            HttpURLConnection conn = (HttpURLConnection) new URL(finalURL).openConnection();
                            conn.setDoInput(true);
                            conn.connect();

                            InputStream inputStream = conn.getInputStream();
                            bm = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            conn.disconnect();

                            // Encoded before the file is created, so a failed decode leaves no file.
                            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument of 100 has no effect on the
                            // output.
                            bm.compress(Bitmap.CompressFormat.PNG, 100, bStream);
                            byte[] byteArray = bStream.toByteArray();

                            OutputStream fOutputStream = new FileOutputStream(imageFileString);
                            try {
                                fOutputStream.write(byteArray);
                                fOutputStream.close();
                            } catch (IOException e) {
                                // A failed write removes the partial file and rethrows. The outer
                                // catch then ends the whole task with false, leaving the remaining
                                // splash images and the database undone.
                                fOutputStream.close();
                                splashImage.delete();
                                throw e;
                            }
                        }
                    }
                    // Reports progress 1 once every splash image is present on disk.
                    publishProgress(1);

                    File download = new File(Folder.getInstance(activity).getCurrentShowFolder());
                    //download database
                    String api = Downloadable.getInstance(activity).getShowDatabaseUrl();

                    //register receiver
                    mMessageReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            String message = intent.getStringExtra("token");

                            // Stores the token that MyGcmIntentService broadcasts under action
                            // "GCM" with extra "token". The token registration below waits for it.
                            tokenID = message;
                            tokenReceived.countDown();
                        }
                    };

                    // Registered before the service starts, so its broadcast cannot be missed.
                    LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver,
                            new IntentFilter("GCM"));

                    //call service
                    Intent i = new Intent(activity, MyGcmIntentService.class);
                    activity.startService(i);

                    // fileName is non-null at this point, so 50 is always published. Resetting it
                    // to null means that a null api leads to the final return false.
                    if(fileName != null){
                        publishProgress(50);
                        fileName = null;
                    }
                    if (api != null) {
                        // A null result skips all database steps and falls through to return
                        // false.
                        fileName = Download.downloadFile(api, download, databaseName + ".zip", "showDB");
                    }
                    if (fileName != null) {
                        Databases.getInstance(activity).setCurrentShowDatabase(fileName);
                        // The database must be attached before getPublicUrl and
                        // resetApplicationKey, because both query it.
                        DatabaseHelper.getInstance(activity).attach();
                        Boolean publicUrlSaved = getPublicUrl();
                        Boolean reset = resetApplicationKey();
                        // The wait comes after the two database steps, which gives the service
                        // time to broadcast. It returns after ten seconds whether or not a token
                        // came, and sendNotificationKey then runs with whatever tokenID holds,
                        // possibly null.
                        tokenReceived.await(TOKEN_WAIT_SECONDS, TimeUnit.SECONDS);
                        Boolean regToken = sendNotificationKey();

                        // The task succeeds if any one of the three steps succeeded.
                        if (publicUrlSaved || reset || regToken) {
                            return true;
                        } else {
                            return false;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    // Runs on every exit after registration, including the return true, so the
                    // receiver never outlives the task.
                    if (mMessageReceiver != null) {
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mMessageReceiver);
                    }
                }
            }
            // Reached when offline or when no database file name was obtained.
            return false;
        }

        @Override
        protected void onProgressUpdate(Integer... percent) {
            if (mCallbacks != null) {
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
                // The progress bar is hidden only when callbacks are attached.
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends tokenID to the token URL. It returns true only when the response contains "GOOD", and
     * only then stores the token in KeyKeeper. An IOException gives a null response and false.
     */
    private Boolean sendNotificationKey() {
        Boolean sent = false;

        Server server = new Server();
        String regUrl = Text.getInstance(activity)
                .getTokenUrl(tokenID);

        String jsonResponse = null;
        try {
            jsonResponse = server.run(regUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (jsonResponse != null) {
            if (jsonResponse.contains("GOOD")) {
                sent = true;

                KeyKeeper.getInstance(activity).setDeviceToken(tokenID);
            }
        }

        return sent;
    }

    /**
     * Reads key_id from the first row of the attached database, or asks the server when the query
     * returns no rows. The key is stored as the application key, and also as the default apps key
     * when no user is logged in. It returns false only on an exception; a null key still returns
     * true.
     */
    private Boolean resetApplicationKey() {

        Cursor getApplicationKeyCursor = null;
        try {
            String application_key = null;
            getApplicationKeyCursor = DatabaseHelper.getInstance(activity).db.rawQuery
                    (DownloadShowQuery.getInstance(activity).getApplicationKey(), null);

            int record_count = getApplicationKeyCursor.getCount();

            if (record_count != 0) {
                // A non-zero count with a failed moveToFirst leaves application_key null, so
                // nothing is stored.
                if (getApplicationKeyCursor.moveToFirst()) {
                    application_key = getApplicationKeyCursor.getString(getApplicationKeyCursor
                            .getColumnIndex("key_id"));
                }
            } else {
                String appKeyUrl = Text.getInstance(activity)
                        .getAppsKeyUrl();
                Server server = new Server();

                application_key = server.run(appKeyUrl);
            }
            if(application_key != null){
                KeyKeeper.getInstance(activity).setApplicationKey(application_key);
                if(!MyPlannerCredential.isLoggedIn(activity))
                    KeyKeeper.getInstance(activity).setDefaultAppsKey(application_key);
            }
        }catch (final Exception e){
            e.printStackTrace();
            return false;
        } finally {
            if (getApplicationKeyCursor != null) {
                getApplicationKeyCursor.close();
            }
        }

        return true;
    }

    /**
     * Writes each non-null website value to the GLOBAL preferences under SHOW_PUBLIC_URL. With
     * several rows, the last non-null value wins. Zero rows still return true; only an exception
     * gives false.
     */
    private Boolean getPublicUrl(){
        try {
            String show_public_url;
            Cursor getPublicUrlCursor = DatabaseHelper.getInstance(activity).db.rawQuery
                    (DownloadShowQuery.getInstance(activity).showPublicURL(), null);

            int record_count = getPublicUrlCursor.getCount();

            if (record_count != 0) {
                while(getPublicUrlCursor.moveToNext()){
                    show_public_url = getPublicUrlCursor.getString(getPublicUrlCursor
                            .getColumnIndex("website"));
                    if(show_public_url != null){
                        SharedPreferences globalSharedPreferences = activity
                                .getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
                        globalSharedPreferences.edit().putString("SHOW_PUBLIC_URL",
                                show_public_url).apply();
                    }
                }
            }

            getPublicUrlCursor.close();

            return true;
        }
        catch (final Exception e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mTask alive across activity recreation, and onCreate does
        // not run again. onAttach then reconnects mCallbacks to the new activity.
        setRetainInstance(true);
        mTask = new DownloadShowTask();
        // Started once per fragment instance, on a fresh object, since an AsyncTask can execute
        // only once.
        mTask.execute();
    }

    public DownloadShowFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewRoot = inflater.inflate(R.layout.fragment_download_show, container, false);

        // This is the bar that onPostExecute hides when the download task completes.
        progressBar = (ProgressBar) viewRoot.findViewById(R.id.progressBar_download_show);

        return viewRoot;
    }
}
