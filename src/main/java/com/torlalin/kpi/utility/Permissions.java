package com.torlalin.kpi.utility;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.torlalin.kpi.Manifest;

/**
 * Runtime permission checks.
 */
public class Permissions {

    public static final int REQUEST_CAMERA = 100;

    /** True when the camera may be used; otherwise asks the user for it and returns false. */
    public static boolean checkPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The user's answer arrives later in the activity's onRequestPermissionsResult under
        // REQUEST_CAMERA. A false return means only "not granted yet".
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        return false;
    }
}
