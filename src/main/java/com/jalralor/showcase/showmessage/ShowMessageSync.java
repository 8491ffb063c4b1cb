/*
 * Copies rows from a JSON payload into SQLite tables and builds the request URLs for syncing show
 * messages. An insert is built in steps that share static state. retriveDatabaseColumn reads the
 * target table's column names into mDatabaseColumn, and createInsertString stores the column part
 * in mInsertString. insertValues then renders the matching values, and insertInToDB runs a
 * finished statement. Keys that are not columns of the table are dropped from both halves, so the
 * column and value lists line up; each column read replaces the set used by every later insert.
 */
package com.jalralor.showcase.showmessage;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.eshow.Defines;
import com.jalralor.showcase.utility.KeyKeeper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class ShowMessageSync {

    /**
     * Column names of the table last read by dbColumnString; it is null until the first read, so
     * insertColumn and insertValues throw if they run earlier.
     */
    static HashSet<String> mDatabaseColumn;
    /**
     * Column part of the pending insert, e.g. INSERT OR REPLACE INTO SHOW_DB."t" (id,name); the
     * text returned by insertValues fits directly after it.
     */
    static String mInsertString;
    public static final String JSON_TABLE_INFO = "TABLE_INFO";
    public static final String JSON_DATA = "DATA";
    public static final String JSON_TABLE_NAME = "TABLE_NAME";
    public static final String JSON_DATABASE_NAME = "DATABASE_NAME";
    public static final String SHOW_MESSAGE_SYNC = "showMessageSync";

    // method to convert date to gmt format
    public static String gmtDateConvert(Date date) throws Exception{
        // The pattern keeps milliseconds, and the GMT zone makes the text independent of the
        // device zone; the epoch instant formats as 1970-01-01 00:00:00.000.
        DateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        TimeZone gmtTime = TimeZone.getTimeZone("GMT");
        dateFormater.setTimeZone(gmtTime);
        return dateFormater.format(date);
    }

    // method to get the database column
    public static void retriveDatabaseColumn(Context context,String table_name, String database_name)throws Exception{
        String retriveDbColumn;
        retriveDbColumn = "PRAGMA table_info(" + quoteIdentifier(table_name) +")";
        // database_name must be non-null because equals is called on it; any name other than
        // Main_DB is treated as the user database.
        Boolean isMainDB = database_name.equals("Main_DB");
        dbColumnString(context, retriveDbColumn, isMainDB);
    }

    // method to create insert string
    public static void createInsertString(JSONObject table_row_data, String table_name, String database_name){
        Boolean isMainDB = database_name.equals("Main_DB");
        // Main_DB rows go into the SHOW_DB schema and everything else into USER_DB; OR REPLACE
        // makes a row that collides on a unique key overwrite the stored one.
        if(isMainDB) {
            mInsertString = "INSERT OR REPLACE INTO SHOW_DB." + quoteIdentifier(table_name) + " (" + insertColumn(table_row_data) + ")";
        }else{
            mInsertString = "INSERT OR REPLACE INTO USER_DB." + quoteIdentifier(table_name) + " (" + insertColumn(table_row_data) + ")";
        }
    }

    // wraps a table name in double quotes so it is read as a single identifier
    private static String quoteIdentifier(String name) {
        // Embedded double quotes are doubled, so my"tab becomes "my""tab"; a null name becomes the
        // quoted word null.
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    // method to get all the columns from a database
    // mDatabaseColumn will store all the table column name from a database
    private static void dbColumnString (Context context, String retriveColumnString, Boolean isMainDb) throws Exception{
        Cursor c = null;
        // A new set is made on each call, so columns of an earlier table never carry over into the
        // next insert.
        mDatabaseColumn = new HashSet<>();
        try {
            if (isMainDb) {
                c = DatabaseHelper.getInstance(context).db.rawQuery(retriveColumnString, null);
            } else {
                c = DatabaseHelper.getInstance(context).db.rawQuery(retriveColumnString, null);
            }
            // An empty result, as for a table that does not exist, leaves the set empty, and later
            // inserts then keep no keys.
            if (c.moveToFirst()) {
                do {
                    String retriveName = c.getString(c.getColumnIndex("name"));
                    mDatabaseColumn.add(retriveName);
                } while (c.moveToNext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
            // Rethrown after logging so retriveDatabaseColumn's caller sees the failure; the
            // finally block still closes the cursor.
            throw e;
        }
        finally {
            if(c!=null){
                c.close();

            }
        }

    }

    // method to comma separate the columns and return the columns as a String
    public static String insertColumn(JSONObject jsonObject){
        ArrayList<String> insertesString = new ArrayList<>();
        Iterator<String> iterator = jsonObject.keys();
        // next() runs before the first hasNext(), so an object with no keys throws
        // NoSuchElementException instead of returning an empty string.
        do {
            String currentkey = iterator.next();
            // Only keys found in mDatabaseColumn are kept, in the object's key order; insertValues
            // walks the same keys with the same filter, so each value sits under its column.
            if (mDatabaseColumn.contains(currentkey)) {
                insertesString.add(currentkey);
            }
        } while (iterator.hasNext());
        return TextUtils.join(",", insertesString);
    }
    // method to comma separate the values and return the columns as a String
    public static String insertValues(JSONObject jsonObject) throws Exception{
        ArrayList<String> valueslist = new ArrayList<>();
        Iterator<String> iteratore = jsonObject.keys();
        do {
            String currentkey = iteratore.next();
            if (mDatabaseColumn.contains(currentkey)){
                // With columns id, name and x, {"id":5,"name":"O'Neil","x":null,"extra":1} gives "
                // values (5,'O''Neil',NULL)" and extra is dropped.
                if(jsonObject.isNull(currentkey)){
                    valueslist.add("NULL");
                }else if(intCheck(jsonObject.get(currentkey))){
                    String value = Integer.toString(jsonObject.getInt(currentkey));
                    valueslist.add(value);
                }else {
                    // sqlEscapeString wraps the text in single quotes and doubles any single
                    // quotes inside it.
                    String value = DatabaseUtils.sqlEscapeString(jsonObject.getString(currentkey));
                    valueslist.add(value);
                }
            }
        }while(iteratore.hasNext());
        return " "+ "values" + " " + "(" + TextUtils.join(",",valueslist) + ")";
    }
    private static Boolean intCheck(Object value){
        return value instanceof Integer;
    }

    // builds the url that loads the show messages (sub type 28), or null on failure
   public static String loadMessageURL(Context context, String lastModified) {
        String api;
        try {
            String startDate, endDate,showKey,userKey, today;
            // startDate is always the current GMT time; endDate falls back to that same moment
            // when no lastModified is given.
            today = gmtDateConvert(new java.util.Date());
            startDate = today;
            if (!TextUtils.isEmpty(lastModified)) {
                endDate = lastModified;
            } else {
                endDate = gmtDateConvert(new java.util.Date());
            }
            userKey = KeyKeeper.getInstance(context).getUserKey();
            showKey = KeyKeeper.getInstance(context).getShowKey();
            // The user and show keys are read from KeyKeeper on each call, so the URL reflects the
            // keys held at that moment.
            api = Defines.MESSAGE_API + "SyncMessages" + "?userKey=" + userKey + "&" + "startDate="+ startDate + "&" + "endDate=" + endDate + "&" + "showKey=" +showKey
                    + "&" + "sub_type=28";

        } catch (Exception e) {
            // Any exception while formatting dates or reading keys yields null, so callers must
            // check the result before using it.
            api = null;
        }
        return api;
        }

    // builds the url that syncs sub types 28, 27 and 26, or null on failure
    public static String syncURL(Context context, String lastModified) {
        String api;
        try {
            String startDate, endDate,showKey,userKey, today;
            // Same date and key rules as loadMessageURL; only the sub_type parameter differs, with
            // %7C being the percent-encoded | separator.
            today = gmtDateConvert(new java.util.Date());
            startDate = today;
            if (!TextUtils.isEmpty(lastModified)) {
                endDate = lastModified;
            } else {
                endDate = gmtDateConvert(new java.util.Date());
            }
            userKey = KeyKeeper.getInstance(context).getUserKey();
            showKey = KeyKeeper.getInstance(context).getShowKey();
            api = Defines.MESSAGE_API + "SyncMessages" + "?userKey=" + userKey + "&" + "startDate="+ startDate + "&" + "endDate=" + endDate + "&" + "showKey=" +showKey
                    + "&" + "sub_type=28%7C27%7C26";

        } catch (Exception e) {
            api = null;
        }
        return api;
        }

    /**
     * Runs a complete statement, such as the column part from createInsertString followed by the
     * insertValues text. Errors from execSQL are printed and not rethrown, so a failed insert
     * never reaches the caller. database must be non-null, and both branches use the same
     * DatabaseHelper connection.
     */
    public static void insertInToDB(String database, String insertString, Context context) throws Exception{
        if(database.equals("Main_DB")){
            try {
                DatabaseHelper.getInstance(context).db.execSQL(insertString);
            } catch (Exception e){
                e.printStackTrace();
            }
        }else{
            try {
                DatabaseHelper.getInstance(context).db.execSQL(insertString);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
