package com.jalralor.showcase.user_messages;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.showmessage.ShowMessageSync;
import com.jalralor.showcase.utility.KeyKeeper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllUserMessagesService extends IntentService {
    public static final String ACTION = "com.example.appdev.maineshowapp.GetAllUserMessagesService";

    OkHttpClient mClient;
    int mSubtype = AWS.SubTypes.USER_MESSAGE;
    static HashSet<String> mDatabaseColumns;
    static String mInsertString;

    public static final String JSON_DATA = "DATA";
    public static final String JSON_TABLE_INFO = "TABLE_INFO";
    public static final String JSON_TABLE_NAME = "TABLE_NAME";
    public static final String JSON_DATABASE_NAME = "DATABASE_NAME";
    public final static String DEFAULT_LAST_UPDATE_DATE = "2003-06-23%2018:59:14.014";



        public GetAllUserMessagesService(){
            super("getAllDirectMessages- service");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            boolean result = downloadUserMessagesFromAWS(this, mSubtype);
            Intent in = new Intent(ACTION);
            if (result == true){
                in.putExtra("resultCode", Activity.RESULT_OK);
            } else {
                in.putExtra("resultCode", Activity.RESULT_CANCELED);
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(in);
        }
        catch (Exception e) {
            e.printStackTrace();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION).putExtra("resultCode", Activity.RESULT_CANCELED));
        }
    }

    public static boolean downloadUserMessagesFromAWS(Context context, int subtype)throws Exception{
        // initialize the client
        OkHttpClient client = AWS.initializeAuthenticatedClient();

        String startDate = ShowMessageSync.gmtDateConvert(new Date());
        String userKey = KeyKeeper.getInstance(context).getUserKey();
        String showKey  = KeyKeeper.getInstance(context).getShowKey();
        String lastUpdateDate = KeyKeeper.getInstance(context).getUserMessagingLastUpdateDate();

        // build the url
        String url = AWS.syncMessages(startDate, lastUpdateDate, userKey, showKey, String.valueOf(subtype));

        // Initialize the request
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = client.newCall(request).execute();

        boolean success;

        if (response.isSuccessful()) {
            storeUserMessagesInDB(context,response);
            // if data stored in DB successfully then update the last update date to the request's
            // time, so a message sent while this sync ran comes with the next one
            lastUpdateDate = startDate;
            KeyKeeper.getInstance(context).setUserMessagingLastUpdateDate(lastUpdateDate);

            success = true;
        } else {
            response.close();
            success = false;
        }
        return success;
    }
    private static void storeUserMessagesInDB (Context context, Response response) throws Exception {
        String responseData = response.body().string();
        JSONObject jsonObject = new JSONObject(responseData);
        JSONArray showMessages = jsonObject.getJSONArray(JSON_DATA);
        JSONArray tableInfo = jsonObject.getJSONArray(JSON_TABLE_INFO);
        JSONObject tableName = tableInfo.getJSONObject(0);
        JSONObject databaseName = tableInfo.getJSONObject(1);

        // retrieve existing database columns
        retrieveDatabaseColumn(context, tableName.getString(JSON_TABLE_NAME));

        // Loop through returned messages and insert them into the database
        for (int i = 0; i < showMessages.length(); i++) {
            JSONObject showMessage = showMessages.getJSONObject(i);
            // Create insert string
            createInsertString(showMessage, tableName.getString(JSON_TABLE_NAME), databaseName.getString(JSON_DATABASE_NAME));
            String query = mInsertString + insertValues(showMessage);
            insertInToDB(databaseName.getString(JSON_DATABASE_NAME), query,context);
        }
    }
    public static void retrieveDatabaseColumn(Context context, String tableName) throws Exception {
        // This method will be responsible for getting a table's data and storing
        // it in an easily accessible data strcuture
        String query = "PRAGMA table_info(" + quoteIdentifier(tableName) + ")";
        dbColumnString(context, query);
    }
    private static String quoteIdentifier(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
    private static void dbColumnString (Context context, String query) throws Exception{
        // initialize a cursor
        Cursor cursor=null;
        // This method will query the table, using the string passed in, and add the database
        // columns to a hashset
        mDatabaseColumns = new HashSet<String>();

        try {
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        mDatabaseColumns.add(name);

                    } while (cursor.moveToNext());
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
            throw e;
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
    }
    public static void createInsertString(JSONObject jsonObject , String tableName, String databaseName){
        // This method will be responsible for formatting a string that will be used to query
        // the table that records will be inserted into
        if(databaseName.equals("User_DB")) {
            mInsertString = "INSERT OR REPLACE INTO USER_DB." + quoteIdentifier(tableName) + " ("
                    + insertColumns(jsonObject)+ ")";
        }
    }
    public static String insertColumns(JSONObject jsonObject ){
        // This method will record each column that needs to be entered into the database.
        // The Colum is only added if it exists in the JSON object
        ArrayList<String> insertColumns = new ArrayList<String>();
        Iterator<String> keys = jsonObject.keys();
        do {
            String key = keys.next();
            if (mDatabaseColumns.contains(key)) {
                insertColumns.add(key);
            }
        } while (keys.hasNext());
        return  TextUtils.join(",", insertColumns);
    }
    public static String insertValues(JSONObject json) throws Exception {
        // this method will take a JSONObject and determine if the data needs to be escaped
        // for an insertion query or not based on casting the data into a particular class and type
        ArrayList<String> stringList = new ArrayList<String>();
        Iterator<String> keys = json.keys();
        do {
            String key = keys.next();
            if (mDatabaseColumns.contains(key)) {
                if (json.isNull(key)) {
                    stringList.add("NULL");
                } else if (intCheck(json.get(key))) {
                    String intJSONObject = Integer.toString(json.getInt(key));
                    stringList.add(intJSONObject);
                } else {
                    stringList.add(DatabaseUtils.sqlEscapeString(json.getString(key)));
                }
            }
        } while (keys.hasNext());
        return " values (" + TextUtils.join(",", stringList) +")";
    }
    private static Boolean intCheck(Object object){
        return object instanceof Integer;
    }
    public static void insertInToDB (String databaseName,String query, Context context) throws Exception{
        if (databaseName.equals("User_DB")){
            try {
                DatabaseHelper.getInstance(context).db.execSQL(query);
            }
            catch (Exception e) {
                e.printStackTrace();
                // Thrown on, so the last update date stays and the messages are fetched again.
                throw e;
            }
        }
    }

    public static void resetLastUpdateDate(Context context) {
        KeyKeeper.getInstance(context).setUserMessagingLastUpdateDate(DEFAULT_LAST_UPDATE_DATE);
    }
}
