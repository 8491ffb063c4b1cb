/*
 * Represents one document a user has saved for a show, and loads, removes and opens such
 * documents. getMyDocs runs myDocQuery over the attached user database, then for each saved row
 * runs speakerMyDocQuery or sessionMyDocQuery on the show database and turns every returned row
 * into a MyDoc. updateMyDoc builds the statement that marks a saved row inactive, which drops it
 * from later myDocQuery results. downlaodMyDoc either opens a link in the browser or resolves a
 * download URL and a target path under the public Downloads directory, starting the download only
 * while write permission is held.
 */
package com.jalralor.showcase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.widget.Toast;

import com.jalralor.showcase.databases.DatabaseHelper;
import com.jalralor.showcase.utility.DownloadWithInterface;
import com.jalralor.showcase.utility.PermissionRequestCodes;
import com.jalralor.showcase.webServices.Document;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MyDoc {

    String speakerName;
    String speakerKey;
    String sessionTitle;
    String description;
    String sessionKey;
    String docKey;
    /**
     * Set to 33 for speaker documents, or to the itinerary row's own sub type (310 or 311) for
     * session documents.
     */
    int myDocType;
    int customFlag;
    String docTitle;
    /**
     * True for session documents, which carry customFlag; false for speaker documents.
     */
    Boolean hasCustomFlag;

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getDocKey() {
        return docKey;
    }

    public void setDocKey(String docKey) {
        this.docKey = docKey;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public String getSpeakerKey() {
        return speakerKey;
    }

    public void setSpeakerKey(String speakerKey) {
        this.speakerKey = speakerKey;
    }

    public int getMyDocType() {
        return myDocType;
    }

    public void setMyDocType(int myDocType) {
        this.myDocType = myDocType;
    }

    public String getSessionTitle() {
        return sessionTitle;
    }

    public void setSessionTitle(String sessionTitle) {
        this.sessionTitle = sessionTitle;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getCustomFlag() {
        return customFlag;
    }

    public void setCustomFlag(int customFlag) {
        this.customFlag = customFlag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getHasCustomFlag() {
        return hasCustomFlag;
    }

    public void setHasCustomFlag(Boolean hasCustomFlag) {
        this.hasCustomFlag = hasCustomFlag;
    }

    /**
     * Selects the link key and sub type of active itinerary rows of type 656 owned by appKey in
     * showKey, limited to sub types 310, 311 and 33; both keys are placed in the text as quoted
     * literals.
     */
    public static String myDocQuery(String showKey, String appKey){
        String mydoc = "select NI.link_key as linkKey, NI.sub_type as subType from " +
                "USER_DB.net_itinerary as NI where NI.parent_key = '"+appKey+"' and " +
                "NI.sub_type in (310,311,33) and NI.type = 656 and NI.show_id = '"+ showKey +"'" +
                "and NI.active = 1";


        return mydoc;
    }

    /**
     * Looks up one speaker document by its key and joins its parent row for the speaker's first
     * name, last name and key; docTitle is taken from the detail's description column.
     */
    public static String speakerMyDocQuery(String linkKey){

        String query = "select CP.first_name as firstName, CP.last_name lastName, CP.key_id as speakerKey, SD.description as " +
                "docTitle, SD.key_id as handoutKey from SHOW_DB.sur_detail as SD join SHOW_DB.con_parent as CP on CP.key_id = SD.parent_key where " +
                " SD.key_id = '" + linkKey +"'";

        return query;
    }

    /**
     * Looks up one session document by key along with its session's key and title; the description
     * column holds the title when present and otherwise the detail's own description.
     */
    public static String sessionMyDocQuery(String linkKey){

        String query = "select IfNull(ID.title,ID.description) description, ID.title as docTitle, ID.custom_flag1 as customFlag, " +
                "IV.key_id as sessionKey, ID.parent_key, ID.key_id as handoutKey, " +
                "IV.title as sessionTitle from SHOW_DB.inv_detail as ID join SHOW_DB.inv_mast as IV on IV.key_id = ID.parent_key " +
                "where ID.key_id = '" + linkKey +"'";

        return query;

    }

    /**
     * Sets active to 0 on the matching saved row instead of deleting it; because myDocQuery
     * selects only active = 1, the document then disappears from getMyDocs.
     */
    public static String updateMyDoc(String showKey , String appKey, String docKey){
        String query = "update USER_DB.net_itinerary set active = 0 where link_key = '"+docKey+ "' and show_id = '"+showKey+"' " +
                "and type = 656 and parent_key = '"+appKey+"'";
        return query;
    }

    public static ArrayList<MyDoc> getMyDocs(String showKey, String appKey, Context context){

        ArrayList<MyDoc> myDocs = new ArrayList<>();
        Cursor cursor = null;
        try{
            // The queries below address tables through the USER_DB and SHOW_DB prefixes, so the
            // attach is done before any of them runs.
            DatabaseHelper.getInstance(context).attach();
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(MyDoc.myDocQuery(showKey, appKey), null);
            String speakerQuery;
            Cursor speakerCursor;
            String sessionQuery;
            Cursor sessionCursor;
            if (cursor.moveToFirst()){
                do{

                        String docLinkKey = cursor.getString(cursor.getColumnIndex("linkKey"));
                        int docSubType = cursor.getInt(cursor.getColumnIndex("subType"));

                    // Given the sub types myDocQuery allows, this branch handles 33, while 310 and
                    // 311 go to the session lookup.
                    if (docSubType != 310 && docSubType != 311){

                            speakerQuery = MyDoc.speakerMyDocQuery(docLinkKey);
                            speakerCursor = DatabaseHelper.getInstance(context).db.rawQuery(speakerQuery, null);
                            if (speakerCursor.moveToFirst()){
                                do{
                                    String docTitle = speakerCursor.getString(speakerCursor.getColumnIndexOrThrow("docTitle"));
                                    String firstName = speakerCursor.getString(speakerCursor.getColumnIndex("firstName"));
                                    String lastName = speakerCursor.getString(speakerCursor.getColumnIndex("lastName"));
                                    String handoutKey = speakerCursor.getString(speakerCursor.getColumnIndex("handoutKey"));
                                    String speakerKey = speakerCursor.getString(speakerCursor.getColumnIndex("speakerKey"));
                                    // A null first or last name appears as the text null, for
                                    // example "null Lee".
                                    String name = firstName + " " + lastName;
                                    MyDoc myDoc = new MyDoc();
                                    myDoc.setDocKey(handoutKey);
                                    myDoc.setDocTitle(docTitle);
                                    myDoc.setSpeakerName(name);
                                    // Speaker documents always get type 33 here, while session
                                    // documents keep the row's own sub type.
                                    myDoc.setMyDocType(33);
                                    myDoc.setHasCustomFlag(false);
                                    myDoc.setSpeakerKey(speakerKey);
                                    myDocs.add(myDoc);

                                }while (speakerCursor.moveToNext());
                            }
                            speakerCursor.close();

                        } else{
                            sessionQuery = MyDoc.sessionMyDocQuery(docLinkKey);
                            sessionCursor = DatabaseHelper.getInstance(context).db.rawQuery(sessionQuery,null);
                            if (sessionCursor.moveToFirst()){

                                do {
                                    String docTitle = sessionCursor.getString(sessionCursor.getColumnIndexOrThrow("docTitle"));
                                    int customFlag = sessionCursor.getInt(sessionCursor.getColumnIndex("customFlag"));
                                    String sessionKey = sessionCursor.getString(sessionCursor.getColumnIndex("sessionKey"));
                                    String handoutKey = sessionCursor.getString(sessionCursor.getColumnIndex("handoutKey"));
                                    String sessionTitle = sessionCursor.getString(sessionCursor.getColumnIndex("sessionTitle"));
                                    String description = sessionCursor.getString(sessionCursor.getColumnIndex("description"));
                                    // A handout without a title is listed under its description,
                                    // which the query gives as IfNull(title, description).
                                    if (description != null) description = description.split("\\|")[0];
                                    // Both strings are cut at the first '|': a title "Keynote|v2"
                                    // becomes "Keynote", and a null title takes the already-cut
                                    // description.
                                    docTitle = docTitle == null ? description : docTitle.split("\\|")[0];

                                    MyDoc myDoc = new MyDoc();
                                    myDoc.setDocKey(handoutKey);
                                    myDoc.setDocTitle(docTitle);
                                    myDoc.setMyDocType(docSubType);
                                    myDoc.setSessionKey(sessionKey);
                                    myDoc.setSessionTitle(sessionTitle);
                                    myDoc.setCustomFlag(customFlag);
                                    myDoc.setHasCustomFlag(true);
                                    myDoc.setDescription(description);
                                    myDocs.add(myDoc);
                                } while (sessionCursor.moveToNext());
                            }
                            sessionCursor.close();
                        }


                }while(cursor.moveToNext());
            }



        }catch (Exception e){
                // Any failure is only logged, and the documents gathered before it are still
                // returned.
                e.printStackTrace();
        }finally {
            // The outer cursor is closed whether the loop finished or an exception stopped it.
            if (cursor != null){
                cursor.close();
            }
        }


        return myDocs;
    }

    /**
     * Routes by sub type. For 310, a customFlag of "1" downloads the session document into
     * Downloads under its description, and any other flag treats description as a web address to
     * open. Every other sub type downloads the answer document under its title. customFlag must be
     * non-null whenever subType is 310.
     */
    public static void downlaodMyDoc(String customFlag, String description, String docKey, String title, Context context, int subType){

        if (subType == 310) {
            if (customFlag.equals("1")){

                String filePathUri = getDocsFilePath(description);
                String fileUrl = Document.getInstance(context).getSessionDocumentUrl(docKey);
                if (filePathUri != null && fileUrl != null){
                    File docsLocation = new File(filePathUri);
                    requestPermissionForDownloading(fileUrl, docsLocation, true, docKey, context, subType);
                }

            } else{
                String filePathUri = getDocsFilePath(description);
                // The link opens only when description also yields a valid Downloads path and
                // fully matches Patterns.WEB_URL; if starting the browser throws, a toast is shown
                // instead.
                if (filePathUri != null && description != null){
                    if (Patterns.WEB_URL.matcher(description).matches()){
                        Uri url = Uri.parse(description);
                        try {
                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, url);
                            context.startActivity(launchBrowser);
                        } catch (Exception e){
                            Toast.makeText(context, "There was a problem opening URL", Toast.LENGTH_SHORT).show();
                        }

                    } else{
                        Toast.makeText(context, "Page could not be opened (Invalid URL)", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else{
            // A null answer URL means nothing happens and no message is shown.
            String answerUrl = Document.getInstance(context).getSessionAnswerDocumentUrl(docKey);
            if (answerUrl != null){


                String filePathUri = getDocsFilePath(title);
                if (filePathUri != null) {
                    File docsLocation = new File(filePathUri);
                    requestPermissionForDownloading(answerUrl, docsLocation, true, docKey, context, subType);
                }


            }

        }



    }

    /**
     * When permission is missing, the permission request is raised and this call downloads
     * nothing, so the download must be started again after the user grants it.
     */
    private static void requestPermissionForDownloading(String fileUrl, File docsLocation, Boolean addToMyDoc, String docKey, Context context, int subType) {

            if (checkWritePermission(context)){
                DownloadWithInterface downloadWithInterface = new DownloadWithInterface(context, fileUrl, docsLocation, addToMyDoc, docKey, subType);
                downloadWithInterface.execute();
            }


    }

    /**
     * Builds the Downloads path for a file name and accepts it only if its canonical form lies
     * strictly inside Downloads. For example "Agenda.pdf" passes, while "../Agenda.pdf" or an
     * empty name (which resolves to Downloads itself) gives null, as does an I/O error while
     * resolving. A null name is joined as the text null.
     */
    private static String getDocsFilePath (String docsName){

        File downloadsDir = Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_DOWNLOADS);
        String filePath = downloadsDir.toString();
        filePath = filePath + File.separator + docsName;

        try {
            String basePath = downloadsDir.getCanonicalPath();
            String targetPath = new File(filePath).getCanonicalPath();
            if (!targetPath.startsWith(basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }

        return filePath;
    }

    private static Boolean checkWritePermission(Context context){
        Boolean storagePermissionStatus = false;

        // Below API 23 storage permission is granted at install time, so true is returned without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = PermissionChecker.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

                storagePermissionStatus = true;


            } else{
                // The cast requires context to be an AppCompatActivity; the answer arrives in that
                // activity's permission callback under REQUEST_WRITE_EXTERNAL_STORAGE, and false
                // is returned in the meantime.
                ActivityCompat.requestPermissions((AppCompatActivity)context, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},PermissionRequestCodes.REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        }else{

            storagePermissionStatus = true;
        }
        return  storagePermissionStatus;
    }
}
