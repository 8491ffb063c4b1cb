package com.jalralor.showcase;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.jalralor.showcase.Activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): with the stand-in server running, launches SplashActivity under
 * Robolectric, follows every screen the app starts by itself, and prints each screen's class,
 * title and visible texts, and those of a dialog it shows. It stops once no screen has started
 * for five seconds.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + server.root());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        print(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Dialog shownDialog = null;
        long lastStart = System.currentTimeMillis();
        while (System.currentTimeMillis() - lastStart < 5000) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                print(Robolectric.buildActivity(screen, next).setup().get());
                lastStart = System.currentTimeMillis();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                shownDialog = dialog;
                System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
            }
            Thread.sleep(20);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName() + " | " + screen.getTitle());
        System.out.println("   " + texts(screen));
    }
}
