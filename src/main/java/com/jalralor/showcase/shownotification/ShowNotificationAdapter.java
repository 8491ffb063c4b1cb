/*
 * Turns the list of ShowNotification records into RecyclerView rows. getItemViewType maps each
 * record's type to one of three view types, onCreateViewHolder picks a layout for that type, and
 * onBindViewHolder fills sender, message, friendly time and image. The list object belongs to
 * ShowNotificationFragment, which clears and refills it and then calls notifyDataSetChanged.
 * Tapping a user-message row opens UserMessageActivity for that sender.
 */
package com.jalralor.showcase.shownotification;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.showmessage.ShowMessagesUtils;
import com.jalralor.showcase.user_messages.UserMessageActivity;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.webServices.Image;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShowNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view-type values equal the notification type codes 0, 1 and 2. This lets getItemViewType
     * and the click handler compare them directly with getNotificationType.
     */
    private final int CLIENTMESSAGE = 0;
    private final int USERMESSAGE = 1;
    private final int SHOWMESSAGE = 2;
    /**
     * This is the same list instance the fragment holds, so the fragment's in-place changes are
     * what the adapter counts and binds.
     */
    ArrayList<ShowNotification> mShowNotifications;
    Context mContext;

    public ShowNotificationAdapter(ArrayList<ShowNotification> showNotifications, Context context) {

        mShowNotifications = showNotifications;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mShowNotifications.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's view type, which getItemViewType derived from this same record
        // when the row was created or recycled.
        ShowNotification showNotification = mShowNotifications.get(position);
        ShowNotificationViewHolder showNotificationVH;
        if (holder.getItemViewType() == CLIENTMESSAGE) {
            showNotificationVH = (ShowNotificationViewHolder) holder;
            showNotificationVH.mShowNotificationSenderTextView.setText(showNotification.getNotificationSender());
            showNotificationVH.mShowNotificationMessageTextView.setText(showNotification.getNotificationMessage());
            showNotificationVH.mShowNotificationDateTextView.setText(ShowMessagesUtils.parseToUseFriendlyTime(showNotification.getNotificationDate()));
            // Client messages always show the bundled app icon rather than a per-sender image.
            Picasso.with(mContext).load(R.drawable.icon512).into(showNotificationVH.mShowNotificationSenderImageView);

        } else if (holder.getItemViewType() == USERMESSAGE) {
            showNotificationVH = (ShowNotificationViewHolder) holder;
            // Builds the sender's image URL from the current show key and the sender key. Picasso
            // shows the placeholder until the image loads.
            String imageURL = Image.getInstance(mContext).getCrmImage(KeyKeeper.getInstance(mContext).getShowKey(), showNotification.getNotificationSenderKey());
            showNotificationVH.mShowNotificationSenderTextView.setText(showNotification.getNotificationSender());
            showNotificationVH.mShowNotificationMessageTextView.setText(showNotification.getNotificationMessage());
            showNotificationVH.mShowNotificationDateTextView.setText(ShowMessagesUtils.parseToUseFriendlyTime(showNotification.getNotificationDate()));
            Picasso.with(mContext).load(imageURL).placeholder(R.drawable.ic_action_image_timer_auto).into(showNotificationVH.mShowNotificationSenderImageView);

        } else if (holder.getItemViewType() == SHOWMESSAGE) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 gives CLIENTMESSAGE and 1 gives USERMESSAGE. Any other code, for example 2 or 7,
        // gives SHOWMESSAGE.
        return (mShowNotifications.get(position).getNotificationType() == 0 ? CLIENTMESSAGE :
                (mShowNotifications.get(position).getNotificationType() == 1 ? USERMESSAGE : SHOWMESSAGE));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder;
        // Client and user rows inflate the same layout, and every other type uses the show-message
        // layout. One holder class serves all three, looking up the same four view ids in
        // whichever layout it gets.
        if (viewType == CLIENTMESSAGE) {
            View clientMessageView = inflater.inflate(R.layout.show_notification_recylcerview_layout, parent, false);
            viewHolder = new ShowNotificationViewHolder(clientMessageView);
        } else if (viewType == USERMESSAGE) {
            View userMessage = inflater.inflate(R.layout.show_notification_recylcerview_layout, parent, false);
            viewHolder = new ShowNotificationViewHolder(userMessage);
        } else {
            View showMessage = inflater.inflate(R.layout.show_message_notification_recyclerview_layout, parent, false);
            viewHolder = new ShowNotificationViewHolder(showMessage);

        }
        return viewHolder;
    }

    /**
     * Inner rather than static, so it reads the adapter's list and context when a row is tapped.
     */
    private class ShowNotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mShowNotificationMessageTextView;
        public ImageView mShowNotificationSenderImageView;
        public TextView mShowNotificationSenderTextView;
        public TextView mShowNotificationDateTextView;

        public ShowNotificationViewHolder(View itemView) {

            super(itemView);
            mShowNotificationMessageTextView = (TextView) itemView.findViewById(R.id.notificationDetailMessageTextView);
            mShowNotificationSenderImageView = (ImageView) itemView.findViewById(R.id.notificationSenderImage);
            mShowNotificationSenderTextView = (TextView) itemView.findViewById(R.id.notificationSenderTextView);
            mShowNotificationDateTextView = (TextView) itemView.findViewById(R.id.notificationTimeTextView);
            // The whole row is the click target, with this holder as listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the row's laid-out position to find the record currently shown in it.
            int position = getLayoutPosition();
            ShowNotification notification = mShowNotifications.get(position);
            // A conversation row opens the conversation with that user.
            if (notification.getNotificationType() == USERMESSAGE) {
                Intent intent = new Intent(mContext, UserMessageActivity.class);
                // Passes the sender's display name and key as extras to the conversation screen.
                intent.putExtra("attendeeName", notification.getNotificationSender());
                intent.putExtra("targetUserKey", notification.getNotificationSenderKey());
                // mContext is the activity the fragment passed in, so it can start the new
                // activity directly.
                mContext.startActivity(intent);
            }

        }
    }
}
