package com.jalralor.showcase.user_messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.utility.DateTimeParser;

import java.util.ArrayList;

/*
        This class extends an ArrayAdapter. It populates the UserMessageFragment View
     */
public class UserMessageAdapter extends ArrayAdapter{
    // data structure that will get passed into the constructor
    public ArrayList<UserMessage> mUserMessages;
    public Context mContext;

    /*
        Constructor accepts two arguments, an ArrayList of type UserMessage and the context provided
        by the user message fragment. The list holds the messages to be displayed in the
        UserMessageFragment view

    */
    public UserMessageAdapter(Context context, ArrayList<UserMessage> userMessages) {
        super(context, 0, userMessages);
        mUserMessages = userMessages;
        mContext = context;
    }

    // Method will get the size of  this array list everytime it is called
    @Override
    public int getCount() {
        return mUserMessages.size();
    }

    // returns the value of an object resident at a location inside the array list
    @Override
    public Object getItem(int location) {
        return mUserMessages.get(location);
    }

    // uses the position as the item id
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mUserMessages.get(position).getMessageType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Grab the view and store it
        View v = convertView;
        int listViewItemType = getItemViewType(position);
        UserMessage userMessage = mUserMessages.get(position);
        // Inflate the row layout for the message type when there is no view to reuse
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              if (listViewItemType == 0)
              {
                  v = vi.inflate(R.layout.target_user_message_layout, parent, false);
                  v.setOnClickListener(null);
              }
            else if (listViewItemType == 1){
                  v = vi.inflate(R.layout.current_user_message_layout, parent, false);
                  v.setOnClickListener(null);
              }
          }
                // populate the view
        if (listViewItemType == 0){
            TextView targetUserNameTextView = (TextView) v.findViewById(R.id.targetUserNameTextView);
            TextView targetUserMessageTextView = (TextView) v.findViewById(R.id.targetUserMessageTextView);
            TextView targetUserTimeStampTextView = (TextView)  v.findViewById(R.id.targetUserTimeStamp);
            String targetUserInitial = userMessage.getMessageUserName();
            String targetUserMessage = userMessage.getMessageString();
            String targetUserTimeStamp = DateTimeParser.convertTimeStampToLocalTimeZone(userMessage.getMessageTime());

            targetUserNameTextView.setText(targetUserInitial);
            targetUserMessageTextView.setText(targetUserMessage);
            targetUserTimeStampTextView.setText(targetUserTimeStamp);
        }
        else if(listViewItemType == 1){
            TextView currentUserNameTextView = (TextView) v.findViewById(R.id.currentUserNameTextView);
            TextView currentUserMessageTextview = (TextView)v.findViewById(R.id.currentUserTextMessageTextField);
            TextView currentuserTimeStampTextView = (TextView)v.findViewById(R.id.currentUserTimeStampTextView);

            String currentUserInitial = userMessage.getMessageUserName();
            String currentUserMessage = userMessage.getMessageString();
            String currentUserTimeStamp = DateTimeParser.convertTimeStampToLocalTimeZone(userMessage.getMessageTime());

            currentUserNameTextView.setText(currentUserInitial);
            currentUserMessageTextview.setText(currentUserMessage);
            currentuserTimeStampTextView.setText(currentUserTimeStamp);
        }

        return v;
    }
}
