package com.jalralor.showcase.theme;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;

import com.jalralor.showcase.R;

/**
 * The app's theme colours applied to views that do not take them from the theme.
 */
public class ThemeColor {

    private final Activity activity;

    private ThemeColor(Activity activity) {
        this.activity = activity;
    }

    public static ThemeColor getInstance(Activity activity) {
        return new ThemeColor(activity);
    }

    public void setFABBackgroundColor(FloatingActionButton floatingActionButton) {
        floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.colorAccent)));
    }
}
