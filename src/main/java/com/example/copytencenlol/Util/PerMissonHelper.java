/*
 * Wraps the support-library calls that check and request runtime permissions.
 */
package com.example.copytencenlol.Util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限
 */
public class PerMissonHelper {

    /**
     * Fixed request code for every request made here; the activity's permission-result callback
     * receives this value.
     */
    public static final int REQUEST_CODE = 100;

    // 是否已有该权限
    public static boolean isExit(Context context, String permission) {
        // True only when the permission is currently granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // 申请权限
    public static void getPermissioin(Activity activity, String... permissions) {
        // Asks for all the listed permissions at once; the result arrives asynchronously in the
        // activity.
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
