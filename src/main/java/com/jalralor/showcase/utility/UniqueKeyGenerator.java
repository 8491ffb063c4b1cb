package com.jalralor.showcase.utility;

import java.util.UUID;

/**
 * Keys for the records the app creates, in the server's upper-case UUID form.
 */
public class UniqueKeyGenerator {
    public static String getUniqueKey() {
        return UUID.randomUUID().toString().toUpperCase();
    }
}
