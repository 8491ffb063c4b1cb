package com.jalralor.showcase.aws;

import com.jalralor.showcase.eshow.Defines;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The message API (feed messages, comments, likes and direct messages) at Defines.MESSAGE_API.
 * Its rows are net_itinerary rows of type 656: sub_type 28 messages, 27 comments, 26 likes and 29
 * direct messages. Every call carries the app's client key.
 */
public class AWS {

    public static class SubTypes {
        public static final int USER_MESSAGE = 29;
    }

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder().header("x-client-key", Defines.CLIENTKEY_VALUE).build();
                    return chain.proceed(request);
                }
            })
            .build();

    public static OkHttpClient initializeAuthenticatedClient() {
        return client;
    }

    /**
     * Rows of the given sub types changed after endDate and no later than startDate.
     */
    public static String syncMessages(String startDate, String endDate, String userKey, String showKey, String subType) {
        return Defines.MESSAGE_API + "SyncMessages?userKey=" + userKey + "&startDate=" + startDate + "&endDate=" + endDate
                + "&showKey=" + showKey + "&sub_type=" + subType;
    }

    /**
     * Every message of the show, oldest first.
     */
    public static String getAllMessages(String showKey) {
        return Defines.MESSAGE_API + "AllMessages?clientKey=" + Defines.CLIENTKEY_VALUE + "&showKey=" + showKey;
    }

    public static String addLikeURL(String messageKey, String userKey, String showKey, String keyID) {
        return call("AddLike", messageKey, userKey, showKey, keyID);
    }

    public static String removeLikeURL(String messageKey, String userKey, String showKey, String keyID) {
        return call("RemoveLike", messageKey, userKey, showKey, keyID);
    }

    public static String addCommentURL(String messageKey, String userKey, String showKey, String keyID) {
        return call("AddComment", messageKey, userKey, showKey, keyID);
    }

    /**
     * Posts a feed message whose key is messageKey; the text (and photo) go in the request body.
     */
    public static String addMessageURL(String messageKey, String userKey, String showKey) {
        return call("AddMessage", messageKey, userKey, showKey, messageKey);
    }

    public static String sendDirectMessage(String targetUserKey, String userKey, String showKey, String keyID) {
        return Defines.MESSAGE_API + "SendDirectMessage?targetUserKey=" + targetUserKey + "&userKey=" + userKey
                + "&showKey=" + showKey + "&keyID=" + keyID;
    }

    /**
     * The photo of a feed message.
     */
    public static String getImageURL(String messageKey) {
        return Defines.MESSAGE_API + "Image?messageKey=" + messageKey;
    }

    private static String call(String method, String messageKey, String userKey, String showKey, String keyID) {
        return Defines.MESSAGE_API + method + "?messageKey=" + messageKey + "&userKey=" + userKey + "&showKey=" + showKey + "&keyID=" + keyID;
    }
}
