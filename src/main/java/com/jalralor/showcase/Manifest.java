/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package com.jalralor.showcase;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.jalralor.AAJ.permission.C2D_MESSAGE";
    }
}
