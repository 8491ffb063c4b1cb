package com.jalralor.showcase.user_messages;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.eshow.Defines;
import com.jalralor.showcase.showmessage.ShowMessagesUtils;
import com.jalralor.showcase.shownotification.ShowNotification;
import com.jalralor.showcase.utility.DateTimeParser;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.UniqueKeyGenerator;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class will be responsible for handling data related to the each
 * message that need to be displayed in the UserMessageFragment screen
 * This will create new objects that encapsulates the content attribute of a particular message
 */
public class UserMessage {
    String mMessageString;
    String mMessageTime;
    String mMessageUserName;
    int mMessageType = 0;

    public int getMessageType() {
        return mMessageType;
    }

    public void setMessageType(int type) {
        mMessageType = type;
    }

    public String getMessageUserName() {
        return mMessageUserName;
    }

    public void setMessageUserName(String name) {
        mMessageUserName = name;
    }

    public String getMessageString() {
        return mMessageString;
    }

    public void setMessageString(String message) {
        this.mMessageString = message;
    }

    public String getMessageTime() {
        return mMessageTime;
    }

    public void setMessageTime(String time) {
        this.mMessageTime = time;
    }

    /*
      This query will find any message that has a parent id  or link key equal
      to the target ID that is passed in.
      The results are ordered by create date, oldest first.
   */
    public static String getMessageQuery(String targetKeyID) {
        return "select Distinct key_id, parent_key, description, link_key, create_date " +
                "from USER_DB.net_itinerary " +
                "where (parent_key = " + DatabaseUtils.sqlEscapeString(String.valueOf(targetKeyID)) + " " +
                "or link_key = " + DatabaseUtils.sqlEscapeString(String.valueOf(targetKeyID)) + ") " +
                "and type = 656 " +
                "and sub_type = 29 " +
                "order by create_date asc ";
    }
    public static String findAllConversationOccur (String userKey) {
        // The partner is the link key of a sent message and the parent key of a received one.
        String query =
                "SELECT distinct case when parent_key = " + DatabaseUtils.sqlEscapeString(String.valueOf(userKey)) +
                        " then link_key else parent_key end as link_key FROM USER_DB.net_itinerary WHERE (parent_key = " +
                        DatabaseUtils.sqlEscapeString(String.valueOf(userKey)) + " or link_key = " +
                        DatabaseUtils.sqlEscapeString(String.valueOf(userKey)) + ") and type = 656" +
                        " and sub_type = 29 order by link_key, create_date desc";
        return query;
    }

    public static ArrayList<ShowNotification> getUserConverstation(Context context){
        // fetch current user ID
        String userKey = KeyKeeper.getInstance(context).getUserKey();
        // construct a query to find all link keys of conversations this user takes part in
        String query = findAllConversationOccur(userKey);
        // begin running the query.
        Cursor cursor=null,findEachMessageCursor = null;
        ArrayList<ShowNotification> showNotifications =new ArrayList<>();
        /*
        To find a previous message reuse the query in ShowNotification
         */
        try {
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(query,null);
            if(cursor.moveToFirst()) {
                // 3. go over each row build a showNotification object that contains.
               do {
                   // pull the link key column
                   String link_key = cursor.getString(cursor.getColumnIndex("link_key"));
                   if (!link_key.equals(userKey)){
                  /*
                  3.1 With each link key pass the value to ShowNotification.FindMostRecent to
                      get the most previous message and its time-stamp.
                   */
                   if (findEachMessageCursor != null)
                       findEachMessageCursor.close();
                   findEachMessageCursor = DatabaseHelper.getInstance(context).db.rawQuery(ShowNotification.findMostRecentRecord(link_key), null);
                   // Move to the first row
                    if(findEachMessageCursor.moveToFirst()) {
                        String timeStamp = findEachMessageCursor.getString(findEachMessageCursor.getColumnIndex("create_date"));
                        String message = findEachMessageCursor.getString(findEachMessageCursor.getColumnIndex("description"));
                        String parent_key = findEachMessageCursor.getString(findEachMessageCursor.getColumnIndex("parent_key"));
                        String sender_link_key = findEachMessageCursor.getString(findEachMessageCursor.getColumnIndex("link_key"));
                        String senderKey = "";
                        if(sender_link_key.equals(userKey)) {
                            senderKey = parent_key;
                        }
                        else {
                            senderKey = sender_link_key;
                        }
                        // get the first and last name of sender the most recent sent a message
                        String name = ShowMessagesUtils.getName(senderKey, context);
                        // Get the notification key for the conversation partner
                        String senderId = ShowMessagesUtils.getSenderKey(senderKey, context);
                        /*
                            3.1.1 You can now create a new ShowNotification object and
                                store the message details in it
                        */
                        ShowNotification showNotification = new ShowNotification();
                        // set the notification type
                        showNotification.setNotificationType(1);
                        showNotification.setNotificationSender(name);
                        showNotification.setNotificationKey(senderId);
                        showNotification.setNotificationDate(timeStamp);
                        showNotification.setNotificationMessage(message);
                        showNotification.setNotificationSenderKey(senderKey);
                        showNotifications.add(showNotification);
                    }
                 }
                }while (cursor.moveToNext());
            }
        }catch (Exception e) {
            e.printStackTrace();
            throw e;
        }finally {
            if (cursor != null)
                cursor.close();
            if (findEachMessageCursor != null)
                findEachMessageCursor.close();
        }

    return showNotifications;
    }
    /*
        This method takes in the user name as string, query to execute on the database and application
        of context to gain access to the database and user key.
     */
    public static ArrayList<UserMessage> getMessages(String name, Context context, String query) throws Exception{
        Cursor cursor = null;
        String targetUserKey;
        ArrayList<UserMessage> messages = new ArrayList<>();
        try{
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(query, null);
            //  get the current user key
            String userKey = KeyKeeper.getInstance(context).getUserKey();
            // get the record count. If zero then just return empty array list.
            int recordCount = cursor.getCount();
            if (recordCount != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // get the parent_key,link key and description.
                        String parent_key = cursor.getString(cursor.getColumnIndex("parent_key"));
                        String messageString = cursor.getString(cursor.getColumnIndex("description"));
                        String link_key = cursor.getString(cursor.getColumnIndex("link_key"));
                        String create_day = cursor.getString(cursor.getColumnIndex("create_date"));
                        // check if you are to write or receive a message by checking if the
                        // parent key matches the user key in the table
                        boolean isMe = parent_key.equals(userKey);

                        UserMessage message = new UserMessage();
                        if (isMe) {
                            // set the message type to be means allowing UI to display accordingly
                            message.setMessageType(1);
                            targetUserKey = link_key;
                            message.setMessageUserName("Me");
                        } else {
                            message.setMessageType(0);
                            // target User key is connected to the link key of this attendee
                            targetUserKey = parent_key;
                            // Get the acronyms for each user
                            if (name != null) {
                                // A one-word name gives one initial.
                                String trimmedName = name.trim();
                                int nameInitial = trimmedName.indexOf(" ");
                                if (nameInitial < 0) {
                                    nameInitial = trimmedName.length();
                                }
                                String firstName = trimmedName.substring(0, nameInitial);
                                String lastName = trimmedName.substring(nameInitial).trim();
                                String first = firstName.isEmpty() ? "" : Character.toString(firstName.charAt(0));
                                String last = lastName.isEmpty() ? "" : Character.toString(lastName.charAt(0));
                                String initial = first + last;
                                message.setMessageUserName(initial.toUpperCase());
                            }
                        }

                        if (name ==  null && !isMe){
                            message.setMessageUserName(ShowMessagesUtils.getName(targetUserKey,context));
                        }

                        message.setMessageString(messageString);
                        message.setMessageTime(create_day);

                        // next add the message to the user message data structure
                        messages.add(message);
                    } while (cursor.moveToNext());
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
            throw e;
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return messages;
    }

    public static String insertingMessage (String targetKey, String message, String showKey, String userKey){
        // call timeStamp
        Date date = new Date();
        Timestamp ts = new Timestamp(date.getTime());
        String timestamp = ts.toString();
        String newKeyID = UniqueKeyGenerator.getUniqueKey();

        StringBuilder messageData = new StringBuilder();
        messageData.append(
                "Insert into USER_DB.net_itinerary (key_id, client_id, show_id, parent_key, link_key, active, type, sub_type, create_date, status, description) " +
                "values (");

        messageData.append(DatabaseUtils.sqlEscapeString(String.valueOf(newKeyID)) + ",");
        messageData.append("'" + Defines.CLIENTKEY_VALUE + "',");
        messageData.append(DatabaseUtils.sqlEscapeString(String.valueOf(showKey)) + ",");
        messageData.append(DatabaseUtils.sqlEscapeString(String.valueOf(userKey)) + ",");
        messageData.append(DatabaseUtils.sqlEscapeString(String.valueOf(targetKey)) + ",");
        messageData.append("1,");
        messageData.append("656,");
        messageData.append("29,");
        messageData.append("'" + timestamp + "',");
        messageData.append("'0',");
        messageData.append(message + ")");
        return  messageData.toString();
    }
    public static String insertingMessage_Elikem (String targetKey, String message, String showKey, String userKey,String messageID){
        // call timeStamp
        Date date = new Date();
        Timestamp ts = new Timestamp(date.getTime());
        String timestamp = ts.toString();

        try {
            timestamp = DateTimeParser.gmtDateConvert(ts);
        }catch (Exception e){
            e.printStackTrace();
        }

        StringBuilder messageData = new StringBuilder();
        messageData.append(
                "Insert into USER_DB.net_itinerary (key_id, client_id, show_id, parent_key, link_key, active, type, sub_type, create_date, status, description) " +
                        "values (");

        messageData.append(DatabaseUtils.sqlEscapeString(String.valueOf(messageID)) + ",");
        messageData.append("'" + Defines.CLIENTKEY_VALUE + "',");
        messageData.append(DatabaseUtils.sqlEscapeString(String.valueOf(showKey)) + ",");
        messageData.append(DatabaseUtils.sqlEscapeString(String.valueOf(userKey)) + ",");
        messageData.append(DatabaseUtils.sqlEscapeString(String.valueOf(targetKey)) + ",");
        messageData.append("1,");
        messageData.append("656,");
        messageData.append("29,");
        messageData.append("'" + timestamp + "',");
        messageData.append("'0',");
        messageData.append(DatabaseUtils.sqlEscapeString(String.valueOf(message)) + ")");
        return  messageData.toString();
    }
}
