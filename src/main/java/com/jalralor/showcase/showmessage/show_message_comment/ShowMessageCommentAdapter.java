/*
 * Feeds a RecyclerView with comment rows, each showing the sender's round photo, name, comment
 * text and a friendly time. The adapter keeps the list it was given rather than a copy, so its
 * owner can change that list and call notifyDataSetChanged to refresh the rows.
 */
package com.jalralor.showcase.showmessage.show_message_comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.showmessage.ShowMessagesUtils;
import com.jalralor.showcase.transform.CircleTransform;
import com.jalralor.showcase.webServices.Image;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShowMessageCommentAdapter extends RecyclerView.Adapter<ShowMessageCommentAdapter.ShowMessageCommentViewHolder> {

    /**
     * The same list object the fragment passes in; its size is the item count.
     */
    public ArrayList<ShowMessageComment> mShowMessageCommments;
    Context mContext;

    public ShowMessageCommentAdapter( ArrayList<ShowMessageComment> showMessageComments, Context context){
        mShowMessageCommments = showMessageComments;
        mContext = context;
    }
    @Override
    public ShowMessageCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View showMessageCommentView = inflater.inflate(R.layout.show_message_comment_recylcerview_layout_aws, parent, false);
        ShowMessageCommentViewHolder viewHolder = new ShowMessageCommentViewHolder(showMessageCommentView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mShowMessageCommments.size();
    }

    @Override
    public void onBindViewHolder(ShowMessageCommentViewHolder holder, int position) {
        ShowMessageComment showMessageComment = mShowMessageCommments.get(position);
        // The image URL comes from the commenter's user key, and Picasso crops the image to a
        // circle as it loads into the holder's view.
        String imageURL = Image.getInstance(mContext).getCrmImage(showMessageComment.getUserKey());
        Picasso.with(mContext).load(imageURL).transform(new CircleTransform()).into(holder.mSenderImageView);
        holder.mCommentTextView.setText(showMessageComment.getComment());
        // The display name is looked up from the user key on every bind, not cached.
        String senderName = ShowMessagesUtils.getName(showMessageComment.getUserKey(), mContext);
        holder.mSenderTextView.setText(senderName);

        // Stored timestamp text is turned into friendly time text for display.
        String friendlytime = ShowMessagesUtils.parseToUseFriendlyTime(showMessageComment.getCommentTimeStamp());
        holder.mTimeStamp.setText(friendlytime);
    }

    /**
     * Looks up the row's four views once so later binds can reuse them.
     */
    public class ShowMessageCommentViewHolder extends RecyclerView.ViewHolder {

        public TextView mCommentTextView, mSenderTextView, mTimeStamp;
        public ImageView mSenderImageView;
        public ShowMessageCommentViewHolder (View itemView){
            super(itemView);
            mCommentTextView = (TextView) itemView.findViewById(R.id.showmessageCommentTextView);
            mTimeStamp = (TextView) itemView.findViewById(R.id.showMessageCommentTimeStamp);
            mSenderImageView = (ImageView) itemView.findViewById(R.id.showMessageCommentSenderImage);
            mSenderTextView = (TextView) itemView.findViewById(R.id.showMessageCommentSenderTextView);
        }
    }
}
