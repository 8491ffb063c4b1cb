/*
 * Builds get_file URLs for a show's handout documents. Each URL joins the stored web-service base,
 * the current show and user keys, a file key and a file type.
 */
package com.jalralor.showcase.webServices;

import android.content.Context;

import com.jalralor.showcase.utility.KeyKeeper;

/**
 * URLs of the documents the server sends through get_file.
 */
public class Document {

    private final Context context;
    private final String webService;

    private Document(Context context) {
        this.context = context;
        // The base is read once, here. The keys, by contrast, come from KeyKeeper on each call.
        webService = WebService.getInstance(context).getWebServices();
    }

    public static Document getInstance(Context context) {
        return new Document(context.getApplicationContext());
    }

    public String getSessionDocumentUrl(String docKey) {
        return fileUrl(docKey, "session_handout");
    }

    public String getSessionAnswerDocumentUrl(String docKey) {
        return fileUrl(docKey, "answer_handout");
    }

    private String fileUrl(String docKey, String fileType) {
        // Values are joined exactly as given. For example, file key D-1 with type session_handout
        // ends the URL with "&file_key=D-1&file_type=session_handout".
        return webService + Method.GET_FILE + "&show_key=" + KeyKeeper.getInstance(context).getShowKey() + "&user_key=" + KeyKeeper.getInstance(context).getUserKey() + "&file_key=" + docKey + "&file_type=" + fileType;
    }
}
