package com.jalralor.showcase.user_messages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.aws.AWSUploadIntentService;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.UniqueKeyGenerator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * This class will be responsible for sending a direct message from the current user
 * to another attendee in a conference. We do this using AsyncTask and the following steps:
 * get the user key and show key, then post the message and add it to the database
 */
public class SendUserMessageAWS extends AsyncTask<Void,Void,Boolean> {

    ProgressDialog mProgressDialog;
    String mMessageString;
    String mTargetUserKeyID;
    Context mContext;
    ArrayList<UserMessage> mUserMessages;
    String mName;
    final WeakReference<UserMessageFragment> mMessageFragment;
    OkHttpClient mClient;

    public SendUserMessageAWS(String MessageString, String targerUserKeyID, String name, UserMessageFragment MessageFragment) {
        mMessageString = MessageString;
        mTargetUserKeyID = targerUserKeyID;
        mName = name;
        mMessageFragment = new WeakReference<UserMessageFragment>(MessageFragment);
        mContext = mMessageFragment.get().getActivity();
        // Build the authenticated client
        mClient = AWS.initializeAuthenticatedClient();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // present progress dialog
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage("Sending Message");
        mProgressDialog.show();
    }

    /*
    Build out the URL and make the call
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        // fetch the show key
        String showKey = KeyKeeper.getInstance(mContext).getShowKey();
        // fetch the user key
        String userKey = KeyKeeper.getInstance(mContext).getUserKey();

        String messageID = UniqueKeyGenerator.getUniqueKey();

        // Build out the URL for this method
        String url = AWS.sendDirectMessage(mTargetUserKeyID, userKey, showKey,messageID);
        // Build a post request..This will post the message to the server
        boolean result;

        try {
            RequestBody messagePost = AWSUploadIntentService.addMessageFormHeader(mMessageString, null, false);
            String messagePostLength = Long.toString(messagePost.contentLength());

            Request request = new Request.Builder()
                    .url(url)
                    .post(AWSUploadIntentService.addMessageFormHeader(mMessageString, null, false))
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Content-Length", messagePostLength)
                    .build();

            // Get a response
            Response response = mClient.newCall(request).execute();
            if (!response.isSuccessful())
                result = false;
            else{
                String responseData = response.body().string();
                // verify the return string
                if (!TextUtils.isEmpty(responseData) && responseData.contains("GOOD")){
                    // Insert new message into the database
                    DatabaseHelper.getInstance(mContext).db.execSQL(UserMessage.insertingMessage_Elikem(mTargetUserKeyID, mMessageString,showKey,userKey,messageID));
                    mUserMessages = UserMessage.getMessages(mName, mContext, UserMessage.getMessageQuery(mTargetUserKeyID));

                    result = true;
                } else
                    result = false;
            }

        }catch (Exception e){
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /*
        Once doInBackground is done running we either update the message list or
        show a dialog advising the user that the message failed to send
     */
    @Override
    protected void onPostExecute(Boolean result) {
        mProgressDialog.hide();
        if (result && mMessageFragment.get() != null) {
            // insert a new messages and update the list

            UserMessageFragment userMessageFragment = mMessageFragment.get();
            userMessageFragment.updateUserMessageAdapter(mUserMessages);
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("There was an error sending your message. Try again later");
            builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
