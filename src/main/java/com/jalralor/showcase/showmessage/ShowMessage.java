/*
 * Reads and writes show messages and their likes as rows of the local SHOW_DB.net_itinerary table,
 * and carries one message between components as a Parcelable. Static builders produce SQL text
 * with every caller-supplied key or text escaped through sqlLiteral. getShowMessage and
 * getCountForMessage run those SELECTs through the DatabaseHelper singleton and turn the cursor
 * into ShowMessage objects or a single count string. Liking and unliking read the current user and
 * show keys from KeyKeeper, queue a remote request through AWSUploadIntentService, then change the
 * local row. Message rows carry type 656 and sub_type 28; like rows carry sub_type 26, and their
 * link_key holds the liked message's key.
 */
package com.jalralor.showcase.showmessage;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.aws.AWSUploadIntentService;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.eshow.Defines;
import com.jalralor.showcase.shownotification.ShowNotification;
import com.jalralor.showcase.storage.Folder;
import com.jalralor.showcase.utility.KeyKeeper;
import com.jalralor.showcase.utility.UniqueKeyGenerator;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * Key, date, sender, sender key and message live in ShowNotification and are reached only through
 * its setters and getters; this class adds the counts, the image flag and path, and the updated
 * text.
 */
public class ShowMessage extends ShowNotification implements Parcelable {
    /**
     * Counts are kept as text because getCountForMessage returns the count column as a string.
     */
    String mNumberOfComments;
    String mNumberOfLikes;


    /**
     * Boxed Boolean: writeToParcel and the adapter unbox it, so it needs a non-null value before
     * either runs.
     */
    Boolean mIsImage;

    /**
     * Request codes passed to AWSUploadIntentService.startAWSIntent; getShowMessage also uses
     * ADD_COMMENT as the notification type of every loaded message.
     */
    public static final int INSERT_LIKE = 0;
    public static final int REMOVE_LIKE = 1;
    public static final int ADD_COMMENT = 2;
    public static final int ADD_MESSAGE = 3;


    /**
     * Set by getShowMessage only for image rows, so it stays null for text messages.
     */
    public String imageFilePath;
    /**
     * Holds the row's updated column as read from the database.
     */
    String mUpdated;
    String mIntNumberOfComments;
    String mIntNumberOfLikes;

    public ShowMessage(){

    }
    /**
     * The write order must match the reads in the Parcel constructor exactly: the image flag as
     * int 1 or 0, then nine strings. Moving one field on either side shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(mIsImage) {
            dest.writeInt( 1);
        }else{
            dest.writeInt(0);
        }
        dest.writeString(mNumberOfComments);
        dest.writeString(mNumberOfLikes);
        dest.writeString(mUpdated);
        dest.writeString(getNotificationDate());
        dest.writeString(getNotificationKey());
        dest.writeString(getNotificationSender());
        dest.writeString(getNotificationMessage());
        dest.writeString(getNotificationSenderKey());
        dest.writeString(getImageFilePath());
    }

    /**
     * Reads in writeToParcel's order; any int other than 1 becomes false. The notification type is
     * not parcelled, so it is not restored here.
     */
    private ShowMessage(Parcel in){
        mIsImage = in.readInt()  == 1;
        mNumberOfComments = in.readString();
        mNumberOfLikes = in.readString();
        mUpdated = in.readString();
        setNotificationDate(in.readString());
        setNotificationKey(in.readString());
        setNotificationSender(in.readString());
        setNotificationMessage(in.readString());
        setNotificationSenderKey(in.readString());
        setImageFilePath(in.readString());
    }

    public static final Parcelable.Creator<ShowMessage> CREATOR = new Parcelable.Creator<ShowMessage>() {
        public ShowMessage createFromParcel(Parcel in) {
            return new ShowMessage(in);
        }

        public ShowMessage[] newArray(int size) {
            return new ShowMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }
    //region Setters/Getters
    public Boolean getImage(){
        return mIsImage;
    }

    public void setImage(Boolean isImage){
        mIsImage = isImage;
    }

    //NumberOfComments
    public String getNumberOfComments() {
        return mNumberOfComments;
    }
    public void setNumberOfComments(String mNumberOfComments) {
        this.mNumberOfComments = mNumberOfComments;
    }
    //NumberOfLikes
    public String getNumberOfLikes() {
        return mNumberOfLikes;
    }
    public void setNumberOfLikes(String mNumberOfLikes) {
        this.mNumberOfLikes = mNumberOfLikes;
    }
    public String getUpdated() {
        return mUpdated;
    }
    public void setUpdated(String mUpdated) {
        this.mUpdated = mUpdated;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    //endregion

    //region Counts For Message
    public static String getCountForMessage(Context context, String query){
        // Runs a query that exposes a column aliased count, as likeCountForMessageQuery does, and
        // returns the first row's value as text, e.g. "3". When no row comes back or anything in
        // the try throws, the empty string is returned instead.
        String countForMessage= "";

        Cursor cursor = null;
        try {

            DatabaseHelper myHelper = DatabaseHelper.getInstance(context);
            cursor = myHelper.db.rawQuery(query, null);
            if(cursor.getCount() != 0) {
                if(cursor.moveToFirst()) {
                    countForMessage = cursor.getString(cursor.getColumnIndex("count"));
                }}
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Closing in finally releases the cursor on the failure path as well.
            if(cursor != null){
                cursor.close();
            }
        }

        return countForMessage;
    }
    //endregion

    //region Add Show Message
    public static void addShowMessage(Context context, String messageString, Boolean isPhoto,String keyID) throws Exception {
        // Inserts the message locally under the caller's keyID. Unlike the like methods, no remote
        // request is queued here, and SQL errors from execSQL reach the caller.
        String showKey  = KeyKeeper.getInstance(context).getShowKey();
        String userKey   = KeyKeeper.getInstance(context).getUserKey();
        String addShowMessageQuery = insertShowMessageQuery(showKey, userKey, isPhoto, messageString,keyID);
        DatabaseHelper myHelper = DatabaseHelper.getInstance(context);
        myHelper.db.execSQL(addShowMessageQuery);

    }
    //endregion

    //region Like Button Actions
    public static Boolean checkMessageForCurrentUserLike(Context context,String messageKey){
        // True when at least one active like row by the current user in the current show points at
        // messageKey. A failed query reads as not liked.
        Boolean isLikeButtonSelected= false;
        Cursor cursor = null;
        String userKey   = KeyKeeper.getInstance(context).getUserKey();
        String showKey   = KeyKeeper.getInstance(context).getShowKey();
        try {
            DatabaseHelper myHelper = DatabaseHelper.getInstance(context);

            cursor = myHelper.db.rawQuery(isLikeButtonSelectedQuery(showKey,userKey,messageKey), null);
            if (cursor.getCount() > 0) {
                isLikeButtonSelected = true;
            }
        } catch (Exception e) {
            isLikeButtonSelected = false;
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return isLikeButtonSelected;
    }
    /**
     * Returns the key_id of the first active like row by the current user on messageKey, or null
     * when none exists or the query fails. Unlike checkMessageForCurrentUserLike, it does not
     * filter on the show.
     */
    private static String  retriveUpdateLikeKeyID( Context context,String messageKey){
        String likeKey = null;
        Cursor cursor = null;
        String userKey   = KeyKeeper.getInstance(context).getUserKey();
        try {
            DatabaseHelper myHelper = DatabaseHelper.getInstance(context);
            cursor = myHelper.db.rawQuery(retriveUpdateKeyID(userKey,messageKey), null);
            if(cursor.moveToFirst()) {
                likeKey = cursor.getString(cursor.getColumnIndex("likeID"));
            }
        } catch (Exception e) {
            return null;
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return likeKey;
    }
    /**
     * One generated key is used both in the remote URL and as the local row's key_id, so both
     * copies of the like share the identity that unLikeMessage later looks up. The remote request
     * is queued before the local insert runs, and any exception is logged and rethrown.
     */
    public static void addLikeToMessage(Context context, String messageKey) throws Exception {
        try {
            String showKey   = KeyKeeper.getInstance(context).getShowKey();
            String userKey   = KeyKeeper.getInstance(context).getUserKey();
            String uniqueKEY = UniqueKeyGenerator.getUniqueKey();
            String addLikeQuery = insertLikeForMessageQuery(showKey,userKey,messageKey,uniqueKEY);
            String url = AWS.addLikeURL(messageKey, userKey, showKey, uniqueKEY);
            AWSUploadIntentService.startAWSIntent(context, INSERT_LIKE, url, null, null, false);
            DatabaseHelper myHelper = DatabaseHelper.getInstance(context);
            myHelper.dbaExecutor(addLikeQuery);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }
    /**
     * The like key must be looked up before the update runs: retriveUpdateKeyID matches only
     * active rows, and the update sets active to 0, so the reverse order would put a null key in
     * the remove URL. The key can still be null when no active like exists.
     */
    public static void unLikeMessage(Context context, String messageKey) throws Exception {
        try {
            String userKey   = KeyKeeper.getInstance(context).getUserKey();
            String unLikeQuery    = updateLikeButtonQuery(userKey, messageKey);
            String likeKey = retriveUpdateLikeKeyID(context,messageKey);
            String showAuth = KeyKeeper.getInstance(context).getShowKey();
            String url = AWS.removeLikeURL(messageKey, userKey, showAuth, likeKey);
            AWSUploadIntentService.startAWSIntent(context, REMOVE_LIKE, url, null, null, false);
            DatabaseHelper myHelper = DatabaseHelper.getInstance(context);
            myHelper.dbaExecutor(unLikeQuery);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }
    //endregion


    //region Basic LoadShow MessageQuery
    public static String syncShowMessagesQuery(String authShow,String updated){
        // Selects active message rows of the show created at or after updated, newest first and
        // with no row limit. The aliases messageKey, userKey, isImage and message are the names
        // getShowMessage reads. Datetime() turns the passed text into SQLite's date-time form
        // before the text comparison with create_date.
        return "select key_id as messageKey"
                + ", parent_key as userKey"
                + ", link_key"
                + ", updated"
                + ", modified as isImage"
                + ", description as message"
                + ", create_date"
                + ", type"
                + ", sub_type"
                + " from SHOW_DB.net_itinerary"
                + " where active = 1"
                + " and sub_type = 28"
                + " and type = 656"
                + " and show_id = " + sqlLiteral(authShow)
                + " and client_id = \'" + Defines.CLIENTKEY_VALUE + "\'"
                + " and create_date >= " + "Datetime(" + sqlLiteral(updated) + ")"
                + " order by create_date DESC";

    }
    public static String loadShowMessagesQuery(String authShow){
        // Same columns and filters as syncShowMessagesQuery, but with no date bound and LIMIT 12,
        // so it returns the newest twelve messages as the first page.
        return "select key_id as messageKey"
                + ", parent_key as userKey"
                + ", link_key"
                + ", updated"
                + ", modified as isImage"
                + ", description as message"
                + ", create_date"
                + ", type"
                + ", sub_type"
                + " from SHOW_DB.net_itinerary"
                + " where active = 1"
                + " and sub_type = 28"
                + " and type = 656"
                + " and show_id = " + sqlLiteral(authShow)
                + " and client_id = \'" + Defines.CLIENTKEY_VALUE + "\'"
                + " order by create_date DESC LIMIT 12";

    }
    //endregion

    private static String sqlLiteral(String value) {
        // String.valueOf turns null into the text null, so a null key becomes the literal 'null'
        // rather than SQL NULL. sqlEscapeString wraps the value in single quotes and doubles
        // embedded ones, e.g. O'Neil becomes 'O''Neil'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    //Add MessageString

    private static String insertShowMessageQuery(String showKey,String userKey, Boolean isPhoto, String message, String unqinueKey) throws Exception {
        // Builds one message row. link_key repeats the show key, and create_date and updated get
        // the same text from ShowMessageSync.gmtDateConvert. modified stores 1 for a photo and 0
        // otherwise, and the message queries read that column back as isImage.
        int boolPhoto  = 0;
        String createDATE = ShowMessageSync.gmtDateConvert(new Date());
        if(isPhoto){
            boolPhoto = 1;
        }
        return "Insert into SHOW_DB.net_itinerary"
                + " (key_id,"
                + "client_id,"
                + "show_id,"
                + "parent_key,"
                + "link_key,"
                + "active,"
                + "type,"
                + "sub_type,"
                + "create_date,"
                + "status,"
                + "description,"
                + "updated,"
                + "modified)"

                + " values "
                + "(" + sqlLiteral(unqinueKey)
                + ",\'" + Defines.CLIENTKEY_VALUE + "\'"
                + "," + sqlLiteral(showKey) + " "
                + "," + sqlLiteral(userKey) + " "
                + "," + sqlLiteral(showKey)
                + "," + 1
                + "," + 656
                + "," + 28
                + "," + sqlLiteral(createDATE) + " "
                + "," + 1
                + "," + sqlLiteral(message)
                + "," + sqlLiteral(createDATE) // update
                + "," + boolPhoto //modified bool if it is a photo
                + ")";
    }


    //region Like Message Query And Helpers
    public static String likeCountForMessageQuery(String messageID){
        // Counts active like rows for one message across all users and shows; getCountForMessage
        // reads the alias count.
        return "SELECT COUNT(*) as count"
                + " from SHOW_DB.net_itinerary"
                + " where type = 656"
                + " and sub_type = 26"
                + " and client_id = \'" + Defines.CLIENTKEY_VALUE + "\'"
                + " and active = 1"
                + " and link_key = " + sqlLiteral(messageID);
    }

    /**
     * Both dates use Timestamp.toString, in the form yyyy-mm-dd hh:mm:ss.fffffffff. That text
     * holds no quote characters, so it is written inside plain quotes without sqlLiteral.
     */
    private static String insertLikeForMessageQuery(String showAuth, String userKey, String messageID, String uniquekey) {
        java.util.Date date = new java.util.Date();
        Timestamp createDate = new Timestamp(date.getTime());
        return "Insert into SHOW_DB.net_itinerary"
                + " (key_id,"
                + "client_id,"
                + "show_id,"
                + "parent_key,"
                + "active,"
                + "type,"
                + "sub_type, "
                + "link_key"
                + ",create_date,"
                + "updated"
                + ") values ("
                + sqlLiteral(uniquekey) + " ,"
                + "\'" + Defines.CLIENTKEY_VALUE + "\'" + " ,"
                + sqlLiteral(showAuth) + ","
                + sqlLiteral(userKey) + ","
                + 1 + ","
                + 656 + ","
                + 26 + ","
                + sqlLiteral(messageID) + ","
                + "\'" + createDate + "\' ,"
                + "\'" + createDate + "\'" + ")";
    }

    /**
     * Any row returned means the like exists; checkMessageForCurrentUserLike only checks the row
     * count, not the likeID column.
     */
    private static String isLikeButtonSelectedQuery(String showAuth, String userKey,String messageID){
        return "select key_id as likeID"
                + " from SHOW_DB.net_itinerary"
                + " where type = 656"
                + " and sub_type = 26"
                + " and parent_key = " + sqlLiteral(userKey)
                + " and show_id = " + sqlLiteral(showAuth)
                + " and link_key = " + sqlLiteral(messageID)
                + " and active = 1"
                + " and client_id = \'" + Defines.CLIENTKEY_VALUE + "\'";
    }

    /**
     * Same conditions as isLikeButtonSelectedQuery without show_id; retriveUpdateLikeKeyID reads
     * the likeID alias.
     */
    private static String retriveUpdateKeyID(String userKey, String messageID){
        return "select key_id as likeID"
                + " from SHOW_DB.net_itinerary"
                + " where parent_key = " + sqlLiteral(userKey)
                + " and link_key = " + sqlLiteral(messageID)
                + " and client_id = \'" + Defines.CLIENTKEY_VALUE + "\'"
                + " and active = 1"
                + " and sub_type = 26 "
                + " and type = 656 ";

    }

    private static String updateLikeButtonQuery(String userKey,String messageID){

        // Sets active to '0' on every row with this user as parent_key and this message as
        // link_key, with no type or sub_type condition. This takes those rows out of all the
        // active-only queries above.
        return "update SHOW_DB.net_itinerary"
                + " set active = \'0\'"
                + " where parent_key = " + sqlLiteral(userKey)
                + " and link_key = " + sqlLiteral(messageID)
                + " and client_id = \'" + Defines.CLIENTKEY_VALUE + "\'" ;
    }

    //endregion

    public static String queryForOlderMessages(String showAuth, String dateString) {
        // Next page: rows strictly older than dateString, so passing the create_date of the oldest
        // loaded message leaves that message out. It also returns at most 12 rows, newest first.
        return "select key_id as messageKey"
                + ", parent_key as userKey"
                + ", link_key"
                + ", updated"
                + ", modified as isImage"
                + ", description as message"
                + ", create_date"
                + ", type"
                + ", sub_type"
                + " from SHOW_DB.net_itinerary"
                + " where active = 1"
                + " and sub_type = 28"
                + " and type = 656"
                + " and show_id = " + sqlLiteral(showAuth)
                + " and client_id = \'" + Defines.CLIENTKEY_VALUE + "\'"
                + " and create_date < " + "Datetime(" + sqlLiteral(dateString) + ")"
                + " order by create_date DESC LIMIT 12";
    }

    /**
     * Maps each row of a query with the message column aliases into a ShowMessage. Exceptions
     * inside the try are logged, and the rows mapped so far are returned, which may be an empty
     * list.
     */
    public static ArrayList<ShowMessage> getShowMessage(Context context, String queryString) throws Exception {

        Cursor cursor = null;
        ArrayList<ShowMessage> messageArrayList = new ArrayList<>();


        try {

            DatabaseHelper myHelper = DatabaseHelper.getInstance(context);
            cursor = myHelper.db.rawQuery(queryString, null);
            if(cursor.getCount() != 0) {
                if(cursor.moveToFirst()) {
                    do{

                        String strDate  = cursor.getString(cursor.getColumnIndex("create_date"));
                        String message  = cursor.getString(cursor.getColumnIndex("message"));
                        String messageKey  = cursor.getString(cursor.getColumnIndex("messageKey"));
                        int isImage  = cursor.getInt(cursor.getColumnIndex("isImage"));
                        String parentKey = cursor.getString(cursor.getColumnIndex("userKey"));
                        String update = cursor.getString(cursor.getColumnIndex("updated"));


                        ShowMessage mainMessageClass = new ShowMessage();
                        mainMessageClass.setNotificationKey(messageKey);
                        mainMessageClass.setNotificationDate(strDate);

                        // Any nonzero value counts as an image.
                        if(isImage == 0) {
                            mainMessageClass.setImage(false);
                        }else{
                            mainMessageClass.setImage(true);
                            // Image files are expected at <current show folder>/<messageKey>.png;
                            // only the path is set, and the file's presence is not checked.
                            String filePath = Folder.getInstance(context).getCurrentShowFolder() + File.separator + messageKey + ".png";
                            mainMessageClass.setImageFilePath(filePath);
                        }
                        // The sender's display name is looked up again for every row from the
                        // parent key.
                        String name = ShowMessagesUtils.getName(parentKey,context);
                        mainMessageClass.setNotificationType(ShowMessage.ADD_COMMENT);
                        mainMessageClass.setNotificationSenderKey(parentKey);
                        mainMessageClass.setNotificationSender(name);
                        mainMessageClass.setNotificationMessage(message);

                        mainMessageClass.setUpdated(update);

                        messageArrayList.add(mainMessageClass);

                    }while(cursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return messageArrayList;
    }



}
