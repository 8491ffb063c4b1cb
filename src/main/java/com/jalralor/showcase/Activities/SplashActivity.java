/*
 * Shows the app icon centred in the content container, then routes by stored state. A missing user
 * key or user database starts getUserDataBaseAsyncTask, and a user with no show key goes to show
 * selection. Otherwise MainActivity opens and this screen finishes.
 */
package com.jalralor.showcase.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.events.NavToShowSelection;
import com.jalralor.showcase.getUserDataBaseAsyncTask;
import com.jalralor.showcase.storage.Databases;
import com.jalralor.showcase.utility.KeyKeeper;

/**
 * The launcher. A first start creates the default account and downloads its database; a user
 * without a chosen show picks one; otherwise the chosen show opens.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.icon512);
        ((FrameLayout) findViewById(R.id.content_container)).addView(logo,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The checks run in this order, so a missing user is handled before a missing show is ever
        // considered.
        if (KeyKeeper.getInstance(this).getUserKey() == null || Databases.getInstance(this).getCurrentUserDatabase() == null) {
            new getUserDataBaseAsyncTask(this).execute();
        } else if (KeyKeeper.getInstance(this).getShowKey() == null) {
            NavToShowSelection.start(this);
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
