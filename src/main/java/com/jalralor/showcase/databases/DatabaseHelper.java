package com.jalralor.showcase.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalralor.showcase.storage.Databases;
import com.jalralor.showcase.utility.Kogger;

import java.io.File;

/**
 * One connection for the whole app. Its own database is empty; the downloaded user and show
 * databases are attached to it as USER_DB and SHOW_DB, so every query names its schema.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    public SQLiteDatabase db;
    private final Context context;
    private String attachedUserDatabase;
    private String attachedShowDatabase;

    private DatabaseHelper(Context context) {
        super(context, "main.db", null, 1);
        this.context = context;
        db = getWritableDatabase();
    }

    /**
     * Attaches whatever user and show database Databases names now, so callers that never call
     * attach() still read the current files.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            if (instance != null) {
                instance.close();
            }
            instance = new DatabaseHelper(applicationContext);
        }
        instance.attach();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return db != null ? db : super.getReadableDatabase();
    }

    /**
     * Attaches the current user and show databases, replacing an earlier file under the same
     * name. Calling it again with nothing changed does nothing.
     */
    public synchronized void attach() {
        attachedUserDatabase = attach("USER_DB", attachedUserDatabase, Databases.getInstance(context).getCurrentUserDatabase());
        attachedShowDatabase = attach("SHOW_DB", attachedShowDatabase, Databases.getInstance(context).getCurrentShowDatabase());
    }

    private String attach(String name, String attached, String wanted) {
        if (wanted == null || wanted.equals(attached) || !new File(wanted).exists()) {
            return attached;
        }
        if (attached != null) {
            detach(name);
        }
        db.execSQL("ATTACH DATABASE ? AS " + name, new Object[]{wanted});
        Kogger.show("Attached " + wanted + " as " + name);
        return wanted;
    }

    private void detach(String name) {
        try {
            db.execSQL("DETACH DATABASE " + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void detachCurrentUserDataBase() {
        if (attachedUserDatabase != null) {
            detach("USER_DB");
            attachedUserDatabase = null;
        }
    }

    public synchronized void detachCurrentShowDataBase() {
        if (attachedShowDatabase != null) {
            detach("SHOW_DB");
            attachedShowDatabase = null;
        }
    }

    public void reAttachUserDatabase(Context context) {
        attach();
    }

    /**
     * Runs one finished SQL statement; a failure is logged, not thrown.
     */
    public void dbaExecutor(String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
