/*
 * Keeps app-wide settings and keys in the "GLOBAL" SharedPreferences file behind a lazily built
 * singleton, and runs a few SQL lookups for related keys. getInstance stores the application
 * context in a static field on every call, and the static query helpers and resetApplicationKey
 * read that field, so getInstance must have run at least once before them. getApplicationKey fills
 * a missing key on demand from the local database or, failing that, the server. Writes go through
 * apply(), so new values are visible at once in memory while the disk write finishes later.
 */
package com.jalralor.showcase.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Base64;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.downloadFragment.DownloadShowQuery;
import com.jalralor.showcase.eshow.Defines;
import com.jalralor.showcase.webServices.Server;
import com.jalralor.showcase.webServices.Text;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class KeyKeeper {
	private SharedPreferences sharedPreferences;
	private static KeyKeeper instance;
	/**
	 * Held only in memory: setShowKey turns it on, setNewKey is the only way back to false, and a
	 * new process starts with false.
	 */
	private Boolean newShowKey = false;
	static Context context;

	/**
	 * Built directly, it does not set the static context the static helpers need.
	 */
	public KeyKeeper(Context _context) {
		sharedPreferences = _context.getSharedPreferences("GLOBAL",Context.MODE_PRIVATE);
	}

	public static KeyKeeper getInstance(Context ctx) {
		context = ctx.getApplicationContext();
		if (instance == null) {
			instance = new KeyKeeper(context);
		}

		return instance;
	}

	public String getClientKey() {
		return Defines.CLIENTKEY_VALUE;
	}
	public String getSenderId() {
		return Defines.PROJECT_ID;
	}
	

	public String getShowKey() {
		return sharedPreferences.getString("SHOWKEY", null);
	}

	public String getUserKey() {
		return sharedPreferences.getString("USERKEY", null);
	}

	public String getDefaultUserKey() {
		return sharedPreferences.getString("DEFAULT_USER_KEY", null);
	}

	public String getDefaultAppsKey() {
		return sharedPreferences.getString("DEFAULT_APPS_KEY", null);
	}

	//getter for application key
	public String getApplicationKey() {
		// If "APPSKEY" value is NULL, then reset the APPLICATION KEY
		if(sharedPreferences.getString("APPSKEY", null) == null) {
			resetApplicationKey();
		}
		return sharedPreferences.getString("APPSKEY", null);
	}

	//reset or initialize the application key from the database or the server
	private Boolean resetApplicationKey() {
		// Reports true whenever no exception occurs, even if neither source gave a key and nothing
		// was stored, in which case getApplicationKey returns null.
		Boolean success = false;
		Cursor getApplicationKeyCursor = null;
		try {
			String result = null;
			getApplicationKeyCursor = DatabaseHelper.getInstance(context).db.rawQuery(DownloadShowQuery.getInstance(context).getApplicationKey(), null);
			int record_count = getApplicationKeyCursor.getCount();

			// Only the first row's key_id is used when the local table has rows; the server is
			// asked only when the query returns none.
			if (record_count != 0) {
				if (getApplicationKeyCursor.moveToFirst()) {
					result = getApplicationKeyCursor.getString(getApplicationKeyCursor.getColumnIndex("key_id"));
				}
			}else {
				//fetch the application key from the server
				String url = Text.getInstance(context).getAppsKeyUrl();
				Server server = new Server();
				result = server.run(url);
			}

			if (result != null) {
				Kogger.show(result);
				KeyKeeper.getInstance(context).setApplicationKey(result);
			}
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (getApplicationKeyCursor != null) {
				getApplicationKeyCursor.close();
			}
		}
		return success;
	}
	//this method will return the Association Key Query
	public static String getAssociationKeyQuery(String clientKey) {
		// Builds the key_id lookup for the given clientKey by splicing it between single quotes
		// into the SQL text.
		return "SELECT con_parent.key_id FROM SHOW_DB.con_parent WHERE con_parent.parent_key = '"+clientKey+"' and con_parent.type = 604";
	}

	//this method will return the Association Key value
	public static String getAssociationKey(String clientKey){
		Cursor cursor = null;
		// Starts as an empty string, so a missing row or a failed query returns "" rather than
		// null.
		String result = "";
		try {
			String query = getAssociationKeyQuery(clientKey);
			cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(query,null);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					result = cursor.getString(cursor.getColumnIndex("key_id"));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	//return the query for getting form keys
	public static String getFormKeysQuery(String showKey) {
		// Selects active form keys for one show, limited to form types 5 and 60 and sorted by
		// ascending create_date.
		return "SELECT frm_mast.key_id FROM SHOW_DB.frm_mast " +
				"WHERE frm_mast.show_id = '"+showKey+"' and frm_mast.active = 1 " +
				"and frm_mast.type = 870 and frm_mast.form_type in( 5 , 60) " +
				"ORDER BY frm_mast.create_date";
	}

	//get the keys on a list
	public static ArrayList<String> getFormKeys(String showKey){
		Cursor cursor = null;
		ArrayList<String> results = new ArrayList<String>();
		try {
			String query = getFormKeysQuery(showKey);
			cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(query,null);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {
						String formKey = cursor.getString(cursor.getColumnIndex("key_id"));
						// Each key is wrapped in single quotes, so k1 is stored as 'k1'; no rows
						// or an error yield an empty list.
						results.add("'" + formKey + "'");
					} while (cursor.moveToNext());
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return results;
	}

	public String getUserEmail() {
		return sharedPreferences.getString("USEREMAIL", null);
	}

	public String getUserPassword() {
		return sharedPreferences.getString("USERPASSWORD", null);
	}
	public String getDeviceID() { return sharedPreferences.getString("DEVICE_ID", null);}

	public String getDeviceToken() { return sharedPreferences.getString("DEVICE_TOKEN", null);}

	public void setDeviceToken(String deviceToken) { sharedPreferences.edit().putString("DEVICE_TOKEN",deviceToken).apply();}

/** USER MESSAGING **/
	public String getUserMessagingLastUpdateDate(){
		// Falls back to a fixed timestamp string when nothing has been stored yet.
		return sharedPreferences.getString("USER_MESSAGING_LAST_UPDATE_DATE","2003-06-23%2018:59:14.014");
	}
	/**
	 * Returns "" instead of null when no key has been stored.
	 */
	public String getLastShowMessageKeyID(){ return sharedPreferences.getString("LAST_SHOW_MESSAGE_KEY_ID","");}
/** END USER MESSAGING **/

	public void setUserKey(String userkey) {
		sharedPreferences.edit().putString("USERKEY", userkey).apply();
	}
	
	public void setDefaultUserKey(String userkey){
		sharedPreferences.edit().putString("DEFAULT_USER_KEY", userkey).apply();
	}
	
	public void setDefaultAppsKey(String appskey){
		sharedPreferences.edit().putString("DEFAULT_APPS_KEY", appskey).apply();
	}

	//initialize application key
	public void setApplicationKey(String value) {
		sharedPreferences.edit().putString("APPSKEY", value).apply();
	}

	public void setNewKey(Boolean isNewKey) {
		newShowKey = isNewKey;
	}

	public Boolean getNewShowKey() {
		return newShowKey;
	}
	
	public void setShowKey(String showkey) {
		// Any call, even with the same key, marks the show key as new.
		setNewKey(true);
		sharedPreferences.edit().putString("SHOWKEY", showkey).apply();
	}

	public void setFloorPlanDateTime(String floorPlanDateTime) {
		sharedPreferences.edit().putString("FLOOR_PLAN_TIMESTAMP", floorPlanDateTime).apply();
	}

	public String getFloorPlanDateTime() {
		return sharedPreferences.getString("FLOOR_PLAN_TIMESTAMP", null);
	}

	public void setUserEmail(String userEmail) {
		sharedPreferences.edit().putString("USEREMAIL", userEmail).apply();
	}

	// The password is never read back, only whether one is set, so a salted PBKDF2 hash is kept.
	public void setUserPassword(String userPassword) {
		String stored = null;
		// A null password stores null, which removes the entry, so getUserPassword then returns
		// null.
		if (userPassword != null) {
			try {
				byte[] salt = new byte[16];
				new SecureRandom().nextBytes(salt);
				byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
						.generateSecret(new PBEKeySpec(userPassword.toCharArray(), salt, 10000, 256)).getEncoded();
				// Stored as Base64 salt, a colon and Base64 hash: 16 salt bytes give 24 characters
				// and the 32-byte hash (256 bits, 10000 iterations) gives 44, so 69 characters in
				// all.
				stored = Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
			} catch (GeneralSecurityException e) {
				// A missing PBKDF2 algorithm is rethrown unchecked, so the stored preference is
				// left unchanged.
				throw new IllegalStateException(e);
			}
		}
		sharedPreferences.edit().putString("USERPASSWORD", stored).apply();
	}

/** USER MESSAGING **/
	public void setUserMessagingLastUpdateDate(String date) {
		sharedPreferences.edit().putString("USER_MESSAGING_LAST_UPDATE_DATE", date).apply();
	}

	public void setLastShowMessageKeyID(String keyID) { sharedPreferences.edit().putString("LAST_SHOW_MESSAGE_KEY_ID",keyID).apply(); }
/** END USER MESSAGING **/
}
