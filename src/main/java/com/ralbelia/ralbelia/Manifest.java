package com.ralbelia.ralbelia;

/**
 * Permission name strings; C2D_MESSAGE uses the package-prefixed form expected for push message
 * delivery to this app.
 */
public final class Manifest {

    public static final class permission {
        /**
         * Allows an application to write to external storage
         */
        public static final java.lang.String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

        public static final String C2D_MESSAGE = "com.ralbelia.ralbelia.permission.C2D_MESSAGE";

        public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

        public static final String SEND_SMS = "android.permission.SEND_SMS";
    }
}
