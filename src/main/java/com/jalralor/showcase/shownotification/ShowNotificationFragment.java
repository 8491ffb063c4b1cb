/*
 * Shows notifications in a RecyclerView and loads them off the main thread. When the view is
 * created, it wires an adapter over its own list and starts a background HandlerThread. Once that
 * thread's looper is ready, the thread creates a ShowNotificationHandler on it and sends the first
 * request. The handler queries the database and posts the result back to the main thread through
 * setUpRecylerView. onDestroyView quits the thread.
 */
package com.jalralor.showcase.shownotification;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralor.showcase.R;

import java.util.ArrayList;

public class ShowNotificationFragment extends Fragment {


    ShowNotificationAdapter mShowNotificationAdapter;
    RecyclerView mShowNotificationRecylcerView;
    /**
     * Shared with the adapter, so it is changed in place and never reassigned.
     */
    ArrayList<ShowNotification> mShowNotifications = new ArrayList<>();
    ShowNotificationHandlerThread mThread;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_recycleview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The adapter must exist before the thread starts, because setUpRecylerView calls
        // notifyDataSetChanged on it.
        mShowNotificationAdapter = new ShowNotificationAdapter(mShowNotifications, getActivity());
        mShowNotificationRecylcerView = (RecyclerView) view.findViewById(R.id.fragment_recycleView);
        mShowNotificationRecylcerView.setAdapter(mShowNotificationAdapter);
        mShowNotificationRecylcerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        mThread = new ShowNotificationHandlerThread(this);
        mThread.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Quitting ends the background looper and drops any messages still queued. onViewCreated
        // starts a new thread for a new view.
        if (mThread != null) {
            mThread.quit();

        }
    }

    /**
     * Runs on the main thread from the handler's posted runnable. It copies entries into the
     * shared list instead of adopting the handler's list, and clears first so repeated calls do
     * not duplicate rows.
     */
    public void setUpRecylerView(ArrayList<ShowNotification> showNotifications) {
        mShowNotifications.clear();
        for (ShowNotification showNotification : showNotifications) {
            mShowNotifications.add(showNotification);
        }
        mShowNotificationAdapter.notifyDataSetChanged();
    }

    public static class ShowNotificationHandlerThread extends HandlerThread {
        private final ShowNotificationFragment mShowNotificationFragment;
        private ShowNotificationHandler mShowNotificationHandler;

        public ShowNotificationHandlerThread(ShowNotificationFragment showNotificationFragment) {
            // Runs at background priority so database work does not compete with the UI thread.
            super("ShowNotificationHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
            mShowNotificationFragment = showNotificationFragment;
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            mShowNotificationHandler = new ShowNotificationHandler(mShowNotificationFragment);
            startRequest();
        }

        private void startRequest() {
            // Queues the first load; the handler processes it on this thread right after this
            // method returns.
            mShowNotificationHandler.sendEmptyMessage(ShowNotificationHandler.GETGENERALMESSAGE);
        }
    }
}
