/*
 * Shows one conversation with a target user and sends new messages to them. newInstance packs the
 * target's name and key into the arguments that onCreate reads. onViewCreated wires up the list
 * and the send button, then starts SyncUserMessages, which downloads messages through
 * GetAllUserMessagesService and, back on the main thread, fills mUserMessages via fetchMessages
 * and binds it to the list. The send button hands the typed text to SendUserMessageAWS together
 * with this fragment. The public updateUserMessageAdapter swaps the shown messages in place,
 * because mUserMessages and the adapter share one list.
 */
package com.jalralor.showcase.user_messages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.RotationLocker;

import java.util.ArrayList;

public class UserMessageFragment extends Fragment {

    EditText mMessageEditText;
    Button mSendButton;
    ListView mMessageListView;
    UserMessageAdapter mUserMessageAdapter;
    /**
     * Becomes the adapter's backing list in SyncUserMessages.onPostExecute, so after that it must
     * be changed in place and never reassigned.
     */
    ArrayList<UserMessage> mUserMessages = new ArrayList<>();
    /**
     * Text captured on the most recent send click.
     */
    String mMessage;
    /**
     * Read from the arguments in onCreate. The key builds the conversation query, and the name
     * goes to UserMessage.getMessages and SendUserMessageAWS.
     */
    String targetUserKey;
    String targetUserName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_layout,container,false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are read without a check, so the fragment must come from newInstance or
        // get a Bundle with these keys. A missing key gives null.
        targetUserKey = this.getArguments().getString("targetUserKey");
        targetUserName = this.getArguments().getString("attendeeName");
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMessageListView = (ListView) view.findViewById(R.id.messageFragmentListView);
        // Always-scroll transcript mode plus stacking from the bottom keep the newest message at
        // the bottom and scroll there whenever the data changes.
        mMessageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mMessageListView.setStackFromBottom(true);
        mMessageEditText = (EditText) view.findViewById(R.id.messageFragmentEditText);
        mSendButton = (Button) view.findViewById(R.id.messageFragmentSendButton);

        // Logs the current user's key from KeyKeeper under the tag "UserKey".
        Log.d("UserKey", KeyKeeper.getInstance(getContext()).getUserKey());
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent and stored as typed; UserMessage.insertingMessage_Elikem quotes it for SQL.
                mMessage = mMessageEditText.getText().toString();
                // The keyboard is hidden on every click, even when the box is empty and nothing is
                // sent.
                hideSoftKeyboard(getActivity());
                // Only zero-length text is skipped; text made only of spaces is still sent.
                if(!TextUtils.isEmpty(mMessageEditText.getText().toString())){
                    // Each click builds a new task, because an AsyncTask instance can run only
                    // once.
                    SendUserMessageAWS sendUserMessageAWS = new SendUserMessageAWS(mMessage,targetUserKey,targetUserName,UserMessageFragment.this);
                    sendUserMessageAWS.execute();
                }
            }
        });

        // This runs every time the view is created, so coming back to the fragment downloads and
        // rebinds the list again.
        SyncUserMessages syncUserMessages = new SyncUserMessages();
        syncUserMessages.execute();


    }
    /**
     * Shows a progress dialog during the download, then builds the adapter on the main thread.
     * onPostExecute binds the list whether the download succeeded or not.
     */
    public class SyncUserMessages extends AsyncTask<Void,Void,Boolean>{
        ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage("Getting Messages");
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // lockOrientation is called here, and onPostExecute sets the requested orientation
            // back to unspecified.
            RotationLocker.lockOrientation(getActivity());
            boolean result = false;
            try {
                // Any exception is printed and reported as false.
                result = GetAllUserMessagesService.downloadUserMessagesFromAWS(getContext(), AWS.SubTypes.USER_MESSAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return  result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            mProgressDialog.dismiss();
            // getActivity() is null when the fragment was detached before the task finished.
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }

                // fetchMessages must run before the adapter is built, because it replaces the
                // mUserMessages reference that the adapter then keeps.
                fetchMessages();
                mUserMessageAdapter = new UserMessageAdapter(getActivity(),mUserMessages);
                mMessageListView.setAdapter(mUserMessageAdapter);


        }
    }

    public void hideSoftKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if(activity.getCurrentFocus() != null){
            InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    private void scrollMyListViewToBottom() {
        // Posted so the selection runs after the list has taken in the data change. With n items
        // it selects index n - 1.
        mMessageListView.post(new Runnable() {
            @Override
            public void run() {
                mMessageListView.setSelection(mMessageListView.getCount() - 1);
            }
        });
    }
    /**
     * Needs mUserMessageAdapter to exist, which happens in SyncUserMessages.onPostExecute. The
     * list is cleared and refilled rather than reassigned because the adapter holds the same
     * ArrayList. Clearing the edit box here empties the input once the new messages arrive.
     */
    public void updateUserMessageAdapter(ArrayList<UserMessage> messages){

        mMessageEditText.getText().clear();
        mUserMessages.clear();
        for(UserMessage userMessage: messages){
            mUserMessages.add(userMessage);
        }
        mUserMessageAdapter.notifyDataSetChanged();
        scrollMyListViewToBottom();
    }
    public void fetchMessages(){
        try {
            mUserMessages = UserMessage.getMessages(targetUserName,getActivity(), UserMessage.getMessageQuery(targetUserKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * These argument keys must match the ones onCreate reads.
     */
    public static UserMessageFragment newInstance(String attendeeName, String targetUserKey){
        UserMessageFragment userMessageFragment = new UserMessageFragment();
        Bundle args = new Bundle();
        args.putString("attendeeName",attendeeName);
        args.putString("targetUserKey",targetUserKey);

        userMessageFragment.setArguments(args);
        return userMessageFragment;
    }

}
