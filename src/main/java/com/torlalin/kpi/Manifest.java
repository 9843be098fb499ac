/*
 * Holds the Android camera permission name as a string constant.
 */
package com.torlalin.kpi;

public final class Manifest {
    public static final class permission {
        public static final String CAMERA = "android.permission.CAMERA";
    }
}
