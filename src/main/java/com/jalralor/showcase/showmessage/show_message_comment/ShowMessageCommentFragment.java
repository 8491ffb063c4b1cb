/*
 * Lists the comments on one show message and lets the user post a new one. newInstance stores the
 * message key in the arguments, onCreate reads it back, and onViewCreated ties the adapter to
 * mShowMessageComments before starting a LoadComments task. LoadComments reads rows on a
 * background thread and hands them to updateList, which refills the shared list in place so the
 * adapter sees the change. Posting writes through ShowMessageComment.addComment and then starts
 * another load, so the new comment appears once the database is read again.
 */
package com.jalralor.showcase.showmessage.show_message_comment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.showmessage.ShowMessagesUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShowMessageCommentFragment extends Fragment {

    ShowMessageCommentAdapter mAdapter;
    public RecyclerView mCommentRecyclerView;
    public EditText mCommentEditText;
    /**
     * Key of the message whose comments are shown; getArguments must be non-null, so the fragment
     * has to be made through newInstance.
     */
    String mShowMessageKey;
    /**
     * Shared with the adapter; it is cleared and refilled but never replaced, so the adapter keeps
     * a valid reference.
     */
    ArrayList<ShowMessageComment> mShowMessageComments = new ArrayList<>();
    public TextView mNoCommentTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowMessageKey = getArguments().getString("showMessageKey");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_message_detail_aws, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mCommentRecyclerView = (RecyclerView) view.findViewById(R.id.showMessageDetailCommentRecycleView);
        mCommentEditText = (EditText) view.findViewById(R.id.showMessageDetailCommentEditText);
        mAdapter = new ShowMessageCommentAdapter(mShowMessageComments, getActivity());
        mNoCommentTextView = (TextView) view.findViewById(R.id.showMessageCommentNoCommentTextView);
        mCommentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCommentRecyclerView.setAdapter(mAdapter);

        Button postButton = (Button) view.findViewById(R.id.showMessageCommentReplyButton);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // addComment runs on the main thread; if it throws, the text stays in the box
                    // and an error dialog appears.
                    ShowMessageComment.addComment(getActivity(), mShowMessageKey, mCommentEditText.getText().toString());

                    // Clearing the box, hiding the keyboard and reloading happen only after a
                    // successful add.
                    mCommentEditText.getText().clear();
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mCommentEditText.getWindowToken(), 0);
                    new LoadComments(ShowMessageCommentFragment.this, mShowMessageKey).execute();
                } catch (Exception e){
                    ShowMessagesUtils.errorAlertDialog(getActivity(), "Error has Occured", "Unable to add comment");

                }
            }
        });
        new LoadComments(this, mShowMessageKey).execute();
    }

    public void updateList(ArrayList<ShowMessageComment> comments){
        // Contents are copied in rather than swapping in a new list, because the adapter holds
        // this exact object.
        mShowMessageComments.clear();
        for(ShowMessageComment comment : comments){
            mShowMessageComments.add(comment);
        }
        // An empty list shows the no-comment text; any comments hide it.
        if(mShowMessageComments.isEmpty()){
            mNoCommentTextView.setVisibility(View.VISIBLE);
        }else{
            mNoCommentTextView.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }
    public static ShowMessageCommentFragment newInstance(String showMessageKey) {
        // The key goes into the arguments so it survives the system recreating the fragment.
        Bundle bundle = new Bundle();
        bundle.putString("showMessageKey", showMessageKey);
        ShowMessageCommentFragment fragment = new ShowMessageCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loads comments off the main thread and delivers them back to the fragment if it still
     * exists.
     */
    public static class LoadComments extends AsyncTask<Void, Void, Boolean>{
        String mShowMessageKey;
        ProgressDialog mProgressDialog;
        /**
         * A weak reference lets the fragment be collected while the task runs; onPostExecute
         * checks for that case.
         */
        WeakReference<ShowMessageCommentFragment> mShowMessageCommentFragment;
        Context mContext;
        ArrayList<ShowMessageComment> mShowMessageComments = new ArrayList<>();

        public LoadComments( ShowMessageCommentFragment showMessageCommentFragment, String showMessageKey){
            mShowMessageKey = showMessageKey;
            mShowMessageCommentFragment = new WeakReference<ShowMessageCommentFragment>(showMessageCommentFragment);
            // The fragment must still be held when the task is built, since its activity is read
            // here.
            mContext = mShowMessageCommentFragment.get().getActivity();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Loading");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try{
                // Runs the select on the background thread, with the activity as context.
                mShowMessageComments = ShowMessageComment.getcommentForShowMessage(mContext, mShowMessageKey);
            } catch (Exception e){
                e.printStackTrace();
                // false routes to the error dialog in onPostExecute.
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(aBoolean) {
                if(mShowMessageCommentFragment.get() != null) {
                    // An empty result skips updateList, so the earlier list and the no-comment
                    // text stay as they were.
                    if(!mShowMessageComments.isEmpty()) {
                        mShowMessageCommentFragment.get().updateList(mShowMessageComments);
                    }
                }
            } else{
                // A failure shows a dialog on the stored context even when the fragment is already
                // gone.
                ShowMessagesUtils.errorAlertDialog(mContext, "Error Occurred", "Unable to load comments");
            }
        }
    }
}
