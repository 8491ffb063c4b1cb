/*
 * Backs a RecyclerView of show messages, where a null entry in the list renders as a progress row.
 * Each bind reads the comment and like counts and the current user's like state from the local
 * database, loads the sender avatar through Picasso, and wires the like button. A like tap toggles
 * the like through ShowMessage and redraws both the count and the button background. Comment taps
 * go to an OnShowMessageClickListener, and image taps open ShowMessageImageDialogFragment with the
 * displayed bitmap. The paging fields and OnLoadMoreListener are public and only stored here;
 * setLoaded clears loading.
 */
package com.jalralor.showcase.showmessage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralor.showcase.R;
import com.jalralor.showcase.aws.AWSImageView;
import com.jalralor.showcase.databinding.ItemShowMessageElikemBinding;
import com.jalralor.showcase.planner.credential.MyPlannerCredential;
import com.jalralor.showcase.showmessage.show_message_comment.ShowMessageComment;
import com.jalralor.showcase.transform.CircleTransform;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.webServices.Image;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The adapter itself handles image taps. The constructor's context is cast to AppCompatActivity in
 * onClick and to Activity in the like handler, so it has to be an activity, not an application
 * context.
 */
public class ShowMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context mContext;
    ArrayList<ShowMessage> mShowMessages;
    Bitmap imageViewBitmap;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    public int visibleThreshold = 4;
    public int lastVisibleItem, totalItemCount;
    /**
     * Nothing here sets this to true; setLoaded resets it to false.
     */
    public boolean loading;
    public OnLoadMoreListener onLoadMoreListener;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private OnShowMessageClickListener mListener;
    public interface OnShowMessageClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * The caller's list is kept as the same reference, not copied, so entries the caller adds or
     * removes show up here after a notify call.
     */
    public ShowMessageAdapter(ArrayList<ShowMessage> alShowMessages, Context context) {
        mContext = context;
        mShowMessages = alShowMessages;
    }

    public void setLoaded() {
        loading = false;
    }

    public void setListener(OnShowMessageClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes the progress row, e.g. the list [m1, m2, null] shows two messages
        // and then a spinner.
        return mShowMessages.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_show_message_elikem, parent, false);

            vh = new ShowMessageViewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.showmessage_progress_bar, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.showMessageProgressBar);
        }
    }

    @Override
    public int getItemCount() {
        return mShowMessages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShowMessageViewHolder) {
            // Both counts run a SQL query on every bind; a failed query shows an empty string.
            final ShowMessage showMessage = mShowMessages.get(position);
            final ShowMessageViewHolder showMessageViewHolder = (ShowMessageViewHolder) holder;

//COUNT FOR COMMENTS AND LIKES
            showMessageViewHolder.binding.showMessageCommentsCountTextView.setText(
                    ShowMessage.getCountForMessage(mContext,ShowMessageComment.countComments(showMessage.getNotificationKey())));
            showMessageViewHolder.binding.showFeedLikeCountTextView.setText(
                    ShowMessage.getCountForMessage(mContext,
                            ShowMessage.likeCountForMessageQuery(showMessage.getNotificationKey())));

//SENDER INFORMATION
            showMessageViewHolder.binding.showMessageSenderTextView.setText(showMessage.getNotificationSender());
            // The avatar URL is built from the current show key and the sender key; the
            // placeholder shows until Picasso finishes loading.
            String imageURL = Image.getInstance(mContext).getCrmImage(KeyKeeper.getInstance(mContext).getShowKey(),showMessage.getNotificationSenderKey());
            Picasso.with(mContext)
                    .load(imageURL)
                    .placeholder(R.drawable.ic_action_image_timer_auto)
                    .transform(new CircleTransform())
                    .into(showMessageViewHolder.binding.showMessageSenderImage);
//MESSAGE INFORMATION
            showMessageViewHolder.binding.showMessageTimeTextView.setText(ShowMessagesUtils.parseToUseFriendlyTime(showMessage.getNotificationDate()));
            showMessageViewHolder.binding.showMessageTextView.setText(showMessage.getNotificationMessage());
//SET LIKE BUTTON
            likeButton(ShowMessage.checkMessageForCurrentUserLike(mContext,showMessage.getNotificationKey()),showMessageViewHolder.binding.showMessageFeedLikeButton);
            showMessageViewHolder.binding.setShowMessage(showMessage);

            // Only image messages get the tap listener that opens the dialog; text-only messages
            // hide the image view.
            if(showMessage.getImage()) {
                AWSImageView imageView = showMessageViewHolder.binding.showMessageImageView;
                imageView.setOnClickListener(this);
            }else{
                showMessageViewHolder.binding.showMessageImageView.setVisibility(View.GONE);
            }

            showMessageViewHolder.binding.showMessageFeedLikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to the credential screen instead, and nothing is
                    // liked.
                    if(!MyPlannerCredential.isLoggedIn((Activity) mContext)){
                        MyPlannerCredential.launchCredential((Activity)mContext);
                    }else {

                        // likeButtonTapped returns the new like state, and that state decides the
                        // background drawn right away.
                        likeButton(likeButtonTapped(showMessage,mContext,showMessageViewHolder.binding.showFeedLikeCountTextView), showMessageViewHolder.binding.showMessageFeedLikeButton);
                    }
                }
            });
            // Applies the bound ShowMessage at once, so a recycled row does not show the previous
            // message's binding values for a frame.
            showMessageViewHolder.binding.executePendingBindings();
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * The comment listener is attached once per holder and reads getLayoutPosition at click time,
     * so it reports the row's current position. setListener must have been called before the first
     * tap, since mListener is used without a check.
     */
    public class ShowMessageViewHolder extends RecyclerView.ViewHolder{
        final ItemShowMessageElikemBinding binding;
        public ShowMessageViewHolder(final View itemView) {
            super(itemView);
            binding = ItemShowMessageElikemBinding.bind(itemView);
            binding.showMessageCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(itemView, getLayoutPosition());

                }
            });
        }
    }

    /**
     * Reads the like state again from the database rather than from the button, toggles it, then
     * refreshes the stored and shown like count. Returns true only after a successful add; after
     * an unlike it returns false, and on any exception it shows a toast and also returns false.
     */
    public static Boolean likeButtonTapped(ShowMessage clickedMessage,Context context, TextView likeTextView){
        Boolean isItAFavorite = false;
        try {
            if (ShowMessage.checkMessageForCurrentUserLike(context, clickedMessage.getNotificationKey())) {
                ShowMessage.unLikeMessage(context, clickedMessage.getNotificationKey());
                clickedMessage.setNumberOfLikes(ShowMessage.getCountForMessage(context, ShowMessage.likeCountForMessageQuery(clickedMessage.getNotificationKey())));
                likeTextView.setText(clickedMessage.getNumberOfLikes());
                isItAFavorite = false;
            } else {
                ShowMessage.addLikeToMessage(context, clickedMessage.getNotificationKey());
                clickedMessage.setNumberOfLikes(ShowMessage.getCountForMessage(context, ShowMessage.likeCountForMessageQuery(clickedMessage.getNotificationKey())));
                likeTextView.setText(clickedMessage.getNumberOfLikes());
                isItAFavorite = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to like message, Try Again", Toast.LENGTH_SHORT).show();
        }
        return isItAFavorite;
    }
    /**
     * false draws the like_button background, meaning not yet liked; true draws unlike_button.
     */
    public static void likeButton(Boolean clicked,Button likeButton){

        if(!clicked)
        {
            likeButton.setBackgroundResource(R.drawable.like_button);
        }
        else
        {
            likeButton.setBackgroundResource(R.drawable.unlike_button);
        }
    }
    /**
     * Opens the dialog with the bitmap currently shown in the tapped image view; the cast assumes
     * the view holds a BitmapDrawable.
     */
    @Override
    public void onClick(View v) {

        // get fragment manager
        AppCompatActivity activity = (AppCompatActivity) mContext;
        FragmentManager fm   = activity.getSupportFragmentManager();
        ImageView imageView = (ImageView) v;


        // Nothing opens while the image has not loaded and the view has no drawable.
        if (imageView.getDrawable() != null) {
            Bitmap image = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
            ShowMessageImageDialogFragment dialogFragment = ShowMessageImageDialogFragment.newInstance(image);
            dialogFragment.show(fm, "imageDialog");
        }

    }

    /**
     * Stored by setOnLoadMoreListener; this adapter never calls it itself.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
