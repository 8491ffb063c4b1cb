/*
 * Runs on the fragment's background looper and drives the load in two steps. GETGENERALMESSAGE
 * queries the current show's alerts, wraps each row as a type-0 ShowNotification in a list kept
 * here, and then queues UPDATELIST on this same handler. UPDATELIST posts a runnable to the main
 * looper that sorts the list newest first and hands it to the fragment. The fragment is held
 * through a WeakReference, and a fragment that has already been collected gets nothing.
 */
package com.jalralor.showcase.shownotification;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.utility.KeyKeeper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class ShowNotificationHandler extends Handler {

    Context mContext;
    /**
     * Package-private so ShowNotificationHandlerThread can send it; the other codes stay private.
     */
    final static int GETGENERALMESSAGE = 0;
    private final static int GETUSERMESSAGES = 1;
    private final static int GETSHOWMESSAGE = 2;
    private final static int UPDATELIST = 3;
    private final static int ERROR = 4;
    /**
     * Rows are appended here by getClientMessage, and the list lives as long as the handler.
     */
    ArrayList<ShowNotification> mShowNotifications;
    private final WeakReference<ShowNotificationFragment> mShowNotificationFragment;

    public ShowNotificationHandler(ShowNotificationFragment showNotificationFragment) {
        mShowNotificationFragment = new WeakReference<ShowNotificationFragment>(showNotificationFragment);
        // The context is read once at construction, while the thread's fragment reference is still
        // live.
        mContext = mShowNotificationFragment.get().getActivity();
        mShowNotifications = new ArrayList<>();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Only GETGENERALMESSAGE and UPDATELIST do work. Every other code reaches default and
        // does nothing.
        switch (msg.what) {
            case GETGENERALMESSAGE:
                getClientMessage();
                break;
            case UPDATELIST:
                updateList();
                break;
            default:
                break;
        }

    }

    /**
     * Reads every alert row for the current show key into a type-0 record with the show name as
     * sender and no key. UPDATELIST is queued whether or not rows came back, so zero rows still
     * refresh the screen to an empty list.
     */
    public void getClientMessage() {
        String clientMessageQuery = ShowNotification.notificationGeneralQuery(KeyKeeper.getInstance(mContext).getShowKey());
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(mContext).db.rawQuery(clientMessageQuery, null);
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String create_date = cursor.getString(cursor.getColumnIndex("create_date"));
                        String description = cursor.getString(cursor.getColumnIndex("description"));
                        ShowNotification showNotification = new ShowNotification();
                        showNotification.setNotificationType(0);
                        showNotification.setNotificationDate(create_date);
                        // Each row runs its own show-name query. On failure or a missing row, that
                        // query yields an empty string.
                        String showName = ShowNotificationUtils.getShowName(mContext);
                        showNotification.setNotificationSender(showName);
                        showNotification.setNotificationKey(null);
                        showNotification.setNotificationMessage(description);
                        mShowNotifications.add(showNotification);

                    } while (cursor.moveToNext());
                    this.sendEmptyMessage(UPDATELIST);

                }
            } else {
                this.sendEmptyMessage(UPDATELIST);
            }

        } catch (Exception e) {

            e.printStackTrace();
            // ERROR reaches the default branch in handleMessage, so a failed query leaves the
            // displayed list as it was.
            sendEmptyMessage(ERROR);
        } finally {
            // Closes the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void updateList() {

        // A handler on the main looper makes the runnable, and with it the sort and adapter
        // update, run on the UI thread.
        Handler mainHandler = new Handler(mContext.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // Uses ShowNotification.compareTo, so newer dates come first. Ties keep query
                // order because the sort is stable.
                Collections.sort(mShowNotifications);
                ShowNotificationFragment fragment = mShowNotificationFragment.get();
                // The weak reference is empty once the fragment has been collected, and then the
                // result is dropped.
                if (fragment != null) {
                    fragment.setUpRecylerView(mShowNotifications);
                }
            }
        };
        mainHandler.post(myRunnable);


    }
}
