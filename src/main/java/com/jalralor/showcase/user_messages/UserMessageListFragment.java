/*
 * Lists the user's message conversations in a RecyclerView and shows a "No Messages" label when
 * there are none. onViewCreated starts GetAllUserMessagesService. While the fragment is resumed, a
 * local broadcast receiver waits for the service's result. On RESULT_OK it runs LoadUserMessage,
 * which builds the conversation list off the main thread through UserMessage.getUserConverstation
 * and hands it to setUpRecylerView. Results broadcast while the fragment is paused are not
 * received.
 */
package com.jalralor.showcase.user_messages;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.showmessage.ShowMessagesUtils;
import com.jalralor.showcase.shownotification.ShowNotification;
import com.jalralor.showcase.shownotification.ShowNotificationAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserMessageListFragment extends Fragment {


    /**
     * Backing list given to the adapter in onViewCreated. setUpRecylerView changes it in place so
     * the adapter keeps seeing the same object.
     */
    ArrayList<ShowNotification> mUserMessageNotifications = new ArrayList<>();
    ShowNotificationAdapter mUserMessageAdapter;
    RecyclerView mUserMessageRecylcerView;
    TextView mEmptyShowMessage;
    /**
     * Lets the anonymous receiver pass this fragment to LoadUserMessage.
     */
    UserMessageListFragment mFragment = this;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycleview,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUserMessageAdapter = new ShowNotificationAdapter(mUserMessageNotifications,getActivity());
        mUserMessageRecylcerView = (RecyclerView) view.findViewById(R.id.fragment_recycleView);
        mEmptyShowMessage = (TextView) view.findViewById(R.id.emptyRecyclerViewTextView);
        mUserMessageRecylcerView.setAdapter(mUserMessageAdapter);
        mUserMessageRecylcerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The service is started each time the view is created, so every fresh view asks it for a
        // refresh.
        Intent i = new Intent(getContext(),GetAllUserMessagesService.class);
        getContext().startService(i);
    }

    /**
     * A null argument is handled like an empty list. An empty result hides the list with
     * INVISIBLE, which keeps its layout space, and shows the label. Otherwise the label is removed
     * with GONE and the adapter is told to rebind.
     */
    public void setUpRecylerView(ArrayList<ShowNotification> showNotifications){

        mUserMessageNotifications.clear();
        if(showNotifications != null){
            for(ShowNotification showNotification: showNotifications){
                mUserMessageNotifications.add(showNotification);
            }
        }

        if(mUserMessageNotifications.isEmpty()){
            mEmptyShowMessage.setText("No Messages");
            mEmptyShowMessage.setVisibility(View.VISIBLE);
            mUserMessageRecylcerView.setVisibility(View.INVISIBLE);
        }else{
            mEmptyShowMessage.setVisibility(View.GONE);
            mUserMessageRecylcerView.setVisibility(View.VISIBLE);

            mUserMessageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The service broadcasts its result under its ACTION.
        IntentFilter filter = new IntentFilter(GetAllUserMessagesService.ACTION);
        // Registering in onResume and unregistering in onPause pair up, so the receiver is
        // registered only while the fragment is resumed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mGetAllMessagesReceiver,filter);

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mGetAllMessagesReceiver);

    }
    private BroadcastReceiver mGetAllMessagesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing resultCode extra defaults to RESULT_CANCELED, so it is ignored like any
            // failure.
            int result = intent.getIntExtra("resultCode", Activity.RESULT_CANCELED);
            if(result == Activity.RESULT_OK){
                // Each broadcast gets a new task, and the receiver's context is passed on for
                // getUserConverstation.
                new  LoadUserMessage(mFragment,context).execute();
            }
        }
    };

    /**
     * The class is static and holds the fragment through a WeakReference, so a running task does
     * not keep the fragment alive. onPostExecute checks for a cleared reference before using it.
     */
    public static class LoadUserMessage extends AsyncTask<Void,Void,Boolean>{

        Context mContext;
        WeakReference<UserMessageListFragment> mUseListFragment;
        ArrayList<ShowNotification> mShowNotifications = new ArrayList<>();
        public LoadUserMessage(UserMessageListFragment userMessageListFragment, Context context){
            mUseListFragment = new WeakReference<UserMessageListFragment>(userMessageListFragment);
            this.mContext = context;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                mShowNotifications = UserMessage.getUserConverstation(mContext);

            } catch (Exception e) {
                e.printStackTrace();
                // Failure is reported as false, so onPostExecute shows the error dialog instead of
                // updating the list.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(aBoolean){
                // The reference may have been cleared while the task ran.
                if(mUseListFragment.get() != null){
                    mUseListFragment.get().setUpRecylerView(mShowNotifications);
                }

            }else if(mUseListFragment.get() != null && mUseListFragment.get().getActivity() != null){
                // The receiver's context is the application's, which cannot show a dialog.
                ShowMessagesUtils.errorAlertDialog(mUseListFragment.get().getActivity(),"Error has Occured","Unable to load messages");
            }
        }
    }
}
