/*
 * Decides whether the current show must be downloaded before its home opens. The download runs in
 * DownloadShowFragment, which reports back through the TaskCallbacks methods. Progress goes into
 * the header text, and success opens HomeListActivity and finishes this activity. Failure shows a
 * dialog that offers a retry or a return to show selection.
 */
package com.jalralor.showcase.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.jalralor.showcase.R;
import com.jalralor.showcase.downloadFragment.DownloadShowFragment;
import com.jalralor.showcase.events.NavToShowSelection;
import com.jalralor.showcase.storage.Databases;
import com.jalralor.showcase.utility.Kogger;

import java.io.File;

/**
 * Opens the chosen show: downloads it first through DownloadShowFragment when its database is not
 * on the device yet or NEED_DOWNLOAD_THEME asks for a fresh copy, then opens its home.
 */
public class MainActivity extends BaseActivity implements DownloadShowFragment.TaskCallbacks {

    private static final String DOWNLOAD_SHOW = "download show";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("Loading");

        String showDatabase = Databases.getInstance(this).getCurrentShowDatabase();
        // A download is needed when the extra asks for one, when no database path is recorded, or
        // when the recorded file is gone.
        boolean needDownload = getIntent().getBooleanExtra("NEED_DOWNLOAD_THEME", false)
                || showDatabase == null || !new File(showDatabase).exists();
        if (!needDownload) {
            openHome();
        } else if (savedInstanceState == null) {
            startDownload();
        }
    }

    private void startDownload() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_container, new DownloadShowFragment(), DOWNLOAD_SHOW).commit();
    }

    private void openHome() {
        startActivity(new Intent(this, HomeListActivity.class));
        // Finishing keeps this loading screen out of the back stack behind the home.
        finish();
    }

    @Override
    public void onPreExecute() {
        setHeaderText("Downloading the show");
    }

    @Override
    public void onProgressUpdate(int percent) {
        setHeaderText("Downloading the show " + percent + "%");
    }

    @Override
    public void onCancelled() {
        Kogger.show("Show download cancelled");
    }

    @Override
    public void onPostExecute(Boolean response) {
        if (response) {
            openHome();
            return;
        }
        // The dialog cannot be dismissed with back or an outside tap, so the user must choose.
        // Retry replaces the fragment with a new one under the same tag, and Cancel goes back to
        // show selection.
        new AlertDialog.Builder(this)
                .setTitle("Download failed")
                .setMessage("The show could not be downloaded. Check your connection and try again.")
                .setCancelable(false)
                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startDownload();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        NavToShowSelection.start(MainActivity.this);
                    }
                })
                .show();
    }
}
