/*
 * Checks runtime permissions and, when one is missing, starts the system request. The answer
 * arrives later in the caller's onRequestPermissionsResult with the request code passed in, so
 * each code constant must stay distinct.
 */
package com.privilor.passapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionsUtils {

    public static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 170;
    public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 171;
    public static final int REQUEST_CODE_ACCESS_FINE_LOCATION = 218;
    public static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 219;
    public static final int REQUEST_CODE_CAMERA = 250;
    public static final int REQUEST_CODE_ALL_PERMISSIONS = 190;

    /**
     * Returns the state found before any request, so PERMISSION_DENIED means a dialog was just
     * started, not that the user refused.
     */
    public static int checkSelfPermission(Activity activity, String permission, int requestCode) {
        int permissionState = ContextCompat.checkSelfPermission(activity, permission);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
        return permissionState;
    }

    /**
     * Same as the activity version, but the request goes through the fragment so its own callback
     * receives the result; the fragment must be attached, because its activity is used for the
     * check.
     */
    public static int checkSelfPermission(Fragment fragment, String permission, int requestCode) {
        int permissionState = ContextCompat.checkSelfPermission(fragment.getActivity(), permission);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{permission}, requestCode);
        }
        return permissionState;
    }

    /**
     * Returns true below API 23, for a null context or null array, or when every listed permission
     * is granted; it stops at the first missing one.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
