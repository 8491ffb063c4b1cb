/*
 * Downloads one document in the background onto a fixed file, then opens it with an installed app
 * that handles its MIME type. onPreExecute locks the current orientation and shows a progress
 * dialog, doInBackground skips the network when the file already exists, and onPostExecute
 * restores rotation, dismisses the dialog and, on success, may insert a row through
 * MyPlannerQuery.insertToMyDoc before calling openDoc. The context passed in must be an
 * AppCompatActivity, since it is cast to Activity in the constructor and to AppCompatActivity
 * after the download.
 */
package com.jalralor.showcase.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.planner.MyPlannerQuery;
import com.jalralor.showcase.planner.credential.MyPlannerCredential;

import java.io.File;
import java.net.URL;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class DownloadWithInterface extends AsyncTask<String, String, Boolean> {
    protected ProgressDialog mProgressDialog;
    protected String url;
    protected File fileLocation;
    protected Activity activity;
    protected Context context;
    protected static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * Unboxed in onPostExecute, so it must be non-null when the download succeeds and the user is
     * logged in.
     */
    private Boolean addToMyDoc;
    private String docKey;
    /**
     * Overwritten by the constructor; passed with docKey to both the bookmark check and the
     * insert.
     */
    int subtype = 1;

    public DownloadWithInterface(Context _context, String docDownloadURL,
                                 File fileLocation, Boolean addToMyDoc, String docKey, int subtype) {
        this.url = docDownloadURL;
        this.fileLocation = fileLocation;
        this.activity = (Activity) _context;
        this.context = _context;
        this.addToMyDoc = addToMyDoc;
        this.docKey = docKey;
        this.subtype = subtype;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Lock the screen, so it can't be rotated
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The sensor variants let the screen flip 180 degrees but keep it from switching
            // between portrait and landscape while the task runs.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        activity.showDialog(DIALOG_DOWNLOAD_PROGRESS);
        mProgressDialog = new ProgressDialog(activity);

        mProgressDialog.setMessage("Establishing Stable Internet Connection...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();

    }

    @Override
    protected Boolean doInBackground(String... params) {

        Boolean success = false;
        // An existing file counts as a finished download and no request is made; params are not
        // read, since the URL comes from the constructor.
        if (fileLocation.exists()) {
            success = true;
        } else {

            try {

                OkHttpClient client = new OkHttpClient();
                URL u = new URL(url);
                Request request = new Request.Builder().url(u).build();
                Response response = client.newCall(request).execute();
                try {
                    // A non-2xx status leaves success false and writes nothing, and the finally
                    // block still releases the response.
                    if (response.isSuccessful()) {
                        BufferedSink sink = Okio.buffer(Okio.sink(fileLocation));
                        try {
                            sink.writeAll(response.body().source());
                        } finally {
                            sink.close();
                        }
                        success = true;
                    }
                } finally {
                    response.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A partial file would pass the exists() check above on the next attempt.
                fileLocation.delete();
            }
        }
        return success;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        mProgressDialog.setMessage("downloading.....");
        // progress[0] must be an integer string such as "42"; anything else throws
        // NumberFormatException on the UI thread.
        mProgressDialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(Boolean response) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        mProgressDialog.dismiss();
        if (response) {

            AppCompatActivity activity = (AppCompatActivity) context;
            //check if user is logged in
            if (MyPlannerCredential.isLoggedIn(activity)) {
                // The insert happens only for a logged-in user who asked for it and has no
                // matching row yet, so repeat downloads add no duplicates; openDoc runs either
                // way.
                if (addToMyDoc && !checkIfDocumentisBookmarked()) {
                    String insertMyDocQuery = MyPlannerQuery.insertToMyDoc(
                            KeyKeeper.getInstance(context).getShowKey(),
                            KeyKeeper.getInstance(context).getApplicationKey(), docKey, subtype);
                    DatabaseHelper.getInstance(context).dbaExecutor(insertMyDocQuery);
                }
            }
            openDoc();
        } else {
            Toast.makeText(context, "Error Occur During Downloading... \nRetry again later.", Toast.LENGTH_LONG).show();
            Kogger.show(url);
        }
    }

    /**
     * Looks for a row matching the show key, docKey and subtype; any query error is printed and
     * reported as not bookmarked, which lets the insert go ahead.
     */
    public Boolean checkIfDocumentisBookmarked() {
        Cursor cursor = null;
        Boolean isBookmarked = false;
        try {
            String checkQuery = MyPlannerQuery.checkIfDocIsBookmarkQuery(
                    KeyKeeper.getInstance(context).getShowKey(), docKey, subtype);
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(checkQuery, null);
            isBookmarked = cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return isBookmarked;
    }

    public void openDoc() {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Takes the text after the last dot: "Guide.PDF" gives index 6 and ext "pdf"; a name
        // without a dot gives index 0, so the whole name is used as the extension.
        int index = fileLocation.getName().lastIndexOf('.') + 1;
        String ext = fileLocation.getName().substring(index).toLowerCase();
        String type = mime.getMimeTypeFromExtension(ext);
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(fileLocation), type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Checks for a default-category handler first so a missing viewer shows the toast instead
        // of an exception; the catch covers a launch that still finds no activity.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, "Please install an app that can open a " +
                        ext + " file", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(context, "Please install an app that can open a " +
                    ext + " file", Toast.LENGTH_LONG).show();
        }

    }
}
