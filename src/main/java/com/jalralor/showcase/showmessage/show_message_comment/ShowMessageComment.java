/*
 * Holds one comment on a show message and the SQL that stores, lists and counts comments in the
 * net_itinerary table. addComment writes a row locally and then queues the same comment for upload
 * through AWSUploadIntentService, linking both with one generated key. getcommentForShowMessage
 * runs selectCommentsQuery and maps each row to an instance through the aliases that query
 * defines. Comment rows are picked out by type 656 and sub_type 27, values shared by the insert,
 * select and count queries, so changing one means changing all three.
 */
package com.jalralor.showcase.showmessage.show_message_comment;

import android.content.Context;
import android.database.Cursor;

import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.aws.AWSUploadIntentService;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.eshow.Defines;
import com.jalralor.showcase.showmessage.ShowMessage;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.UniqueKeyGenerator;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class ShowMessageComment {

    /**
     * Comment text, taken from the row's description column.
     */
    String mComment;
    /**
     * Creation time as stored in create_date, in Timestamp text form.
     */
    String mCommentTimeStamp;
    /**
     * Key of the commenting user, read from parent_key.
     */
    String mUserKey;

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public String getUserKey() {
        return mUserKey;
    }

    public void setUserKey(String userKey) {
        mUserKey = userKey;
    }

    public String getCommentTimeStamp() {
        return mCommentTimeStamp;
    }

    public void setCommentTimeStamp(String commentTimeStamp) {
        this.mCommentTimeStamp = commentTimeStamp;
    }

    // stores the comment locally and queues its upload
    public static void addComment(Context context, String messageKey, String commentString) throws Exception {
        String showKey = KeyKeeper.getInstance(context).getShowKey();
        String userKey = KeyKeeper.getInstance(context).getUserKey();
        // This one key becomes both the local row's key_id and part of the upload URL, tying the
        // two copies together.
        String uniqueKey = UniqueKeyGenerator.getUniqueKey();
        String insterCommmentQuery = insertCommentsQuery(showKey, userKey, messageKey, commentString, 0, uniqueKey);
        // If the insert throws, the method exits before the upload is queued, so no upload starts
        // without a local row.
        DatabaseHelper.getInstance(context).db.execSQL(insterCommmentQuery);

        String commentURL = AWS.addCommentURL(messageKey, userKey, showKey, uniqueKey);
        // The comment text travels as its own argument next to the URL.
        AWSUploadIntentService.startAWSIntent(context, ShowMessage.ADD_COMMENT, commentURL, commentString, null, false);

    }

    public static ArrayList<ShowMessageComment> getcommentForShowMessage(Context context, String messageKey) throws Exception{
        String showMessageQuery = selectCommentsQuery(messageKey);
        ArrayList<ShowMessageComment> messageCommentArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(showMessageQuery, null);

            // With zero rows the empty list is returned, and the caller decides how to show that.
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // These names are the aliases set in selectCommentsQuery, not the table's
                        // own column names.
                        String userkey = cursor.getString(cursor.getColumnIndex("userKey"));
                        String commentString = cursor.getString(cursor.getColumnIndex("comment"));
                        String commentTimeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));

                        ShowMessageComment showMessageComment = new ShowMessageComment();
                        showMessageComment.setComment(commentString);
                        showMessageComment.setCommentTimeStamp(commentTimeStamp);
                        showMessageComment.setUserKey(userkey);
                        messageCommentArrayList.add(showMessageComment);

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            // Logged and rethrown; the cursor is still closed in finally.
            throw e;

        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return messageCommentArrayList;
    }
    public static String countComments(String messageKey){
        // Returns SQL only, with the result in a column named count; the caller has to run it.
        String sql = "SELECT COUNT(*) as count from SHOW_DB.net_itinerary where type = 656 and sub_type = 27 and client_id = '"+ Defines.CLIENTKEY_VALUE + "' and active = 1 and link_key = '"+ escapeQuotes(messageKey) +"'";
        return sql;
    }
    public static String selectCommentsQuery(String messageKey){
        // create_date holds Timestamp text such as 2000-01-02 03:04:05.0, so sorting that text
        // descending lists the newest comments first.
        String selectQeury = "select parent_key as userKey, link_key as messageKey, modified as isImage, description as comment, create_date as timeStamp, type, sub_type from SHOW_DB.net_itinerary where active = 1 and sub_type = 27 and type = 656 and link_key = '" + escapeQuotes(messageKey) + "' Order by timeStamp DESC";
        return selectQeury;
    }
    public static String insertCommentsQuery (String showKey, String userKey , String messageKey, String comment, int modified, String uniqueKey) {
        Date date = new Date();
        // The same instant fills both create_date and updated.
        Timestamp currentTime = new Timestamp(date.getTime());
        // quotes in the user's comment are doubled so they stay inside the SQL literal
        String escapedComment = comment == null ? null : comment.replace("'", "''");
        // active is written as 1, which both the select and the count require; modified takes the
        // caller's value, which addComment passes as 0.
        String insertQuery = "Insert into SHOW_DB.net_itinerary (key_id, client_id, show_id, parent_key, link_key , active , type, sub_type, create_date, status, description,modified, updated) values "
                + "('" + escapeQuotes(uniqueKey) + "','" + Defines.CLIENTKEY_VALUE + "','"
                + escapeQuotes(showKey) + "','"
                + escapeQuotes(userKey) +"','"
                + escapeQuotes(messageKey) +"',"
                + "1,656,27,'"
                + currentTime + "','0','"
                + escapedComment + "',"
                + modified + ",'" + currentTime +"')";
        return insertQuery;
    }

    // doubles single quotes so the value stays inside its SQL literal
    private static String escapeQuotes(String value) {
        // A null value passes through and ends up as the text null between the quotes; O'Neil
        // becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }

    private static String getColoredSpanned(String text, String color) {
        String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }
}
