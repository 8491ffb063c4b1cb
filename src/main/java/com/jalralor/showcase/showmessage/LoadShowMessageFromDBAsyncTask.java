/*
 * Runs a show-message query off the main thread through ShowMessage.getShowMessage. Back on the
 * main thread it passes the list, date and sync flag to ShowMessageFragment.updateList, or shows
 * an error dialog if the load threw. The fragment is held weakly, so every use rechecks it, and a
 * fragment that is gone by then receives nothing.
 */
package com.jalralor.showcase.showmessage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LoadShowMessageFromDBAsyncTask extends AsyncTask<Void,Void,Boolean> {

    /**
     * Weak so the running task does not keep a closed fragment in memory.
     */
    WeakReference<ShowMessageFragment> mShowMessageFragment;
    ProgressDialog mProgressDialog;
    ArrayList<ShowMessage> mShowMessages = new ArrayList<>();
    Context mContext;
    String mQuery;
    Boolean mIsSync;
    String mDate;

    public LoadShowMessageFromDBAsyncTask(ShowMessageFragment showMessageFragment,String query,String date,Boolean isSync) {
        mShowMessageFragment = new WeakReference<>(showMessageFragment);
        // The fragment must not be null here. A detached fragment leaves the context null; the
        // application context keeps no activity alive while the query runs.
        Context activity = mShowMessageFragment.get().getActivity();
        mContext = activity == null ? null : activity.getApplicationContext();
        mQuery = query;
        mDate = date;
        mIsSync = isSync;
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Any exception is caught and turned into false, and the list then keeps its empty
            // starting value.
            mShowMessages = ShowMessage.getShowMessage(mContext,mQuery);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if(result) {
            if (mShowMessageFragment.get() != null) {
                // The task never reads mDate or mIsSync; it passes them through unchanged.
                mShowMessageFragment.get().updateList(mShowMessages, mDate,mIsSync);
            }
        }
        else {
            // The dialog is shown only on the activity that still holds the fragment.
            ShowMessageFragment fragment = mShowMessageFragment.get();
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                ShowMessagesUtils.errorAlertDialog(fragment.getActivity(),"Error","Unable to load show messages");
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }


}
