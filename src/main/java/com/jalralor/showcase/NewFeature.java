/*
 * Reports whether in-development features are on, following the build's DEBUG flag.
 */
package com.jalralor.showcase;

public final class NewFeature {
    public static boolean inDevelopment(){

        return BuildConfig.DEBUG;

    }



}
