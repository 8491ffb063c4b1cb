package com.jalralor.showcase.planner.credential.action;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.jalralor.showcase.webServices.Server;

/**
 * Base of the account screens (log in, sign up, forgotten password): Up acts as Back, and a
 * server call runs off the main thread with its answer handed back on it.
 */
public class PlannerBaseActivity extends AppCompatActivity {

    public interface ServerResponse {
        /**
         * The server's answer, or null when the server could not be reached.
         */
        void onResponse(String response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("My Planner");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void callServer(final String url, final ServerResponse serverResponse) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    return new Server().run(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String response) {
                serverResponse.onResponse(response);
            }
        }.execute();
    }

    protected void showError(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
