/*
 * Requests runtime permissions for one activity and splits the answer into granted and denied
 * lists for a listener. requestPermissions stores the listener, registers the helper with the
 * activity if it implements IPermission, and starts the system request. The activity must then
 * pass its result to onRequestPermissionsResult.
 */
package com.qq.ac.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports which were granted. The activity, an IPermission, hands
 * the answer back through onRequestPermissionsResult.
 */
public class PermissionHelper {
    /**
     * Tags every request from this helper; results with any other code are ignored.
     */
    private static final int REQUEST_CODE = 0x7e1;
    private final Activity activity;
    /**
     * Each request replaces it, so only the latest request's listener hears the result.
     */
    private PermissionListener listener;

    public interface PermissionListener {
        void onPermissionsGranted(List<String> grantedPermissions);

        void onPermissionsDenied(List<String> deniedPermissions);
    }

    /** An activity that passes its permission results to the helper it holds. */
    public interface IPermission {
        void setPermissionHelper(PermissionHelper permissionHelper);
    }

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    public void requestPermissions(PermissionListener listener, String... permissions) {
        this.listener = listener;
        // Registration lets the activity route its onRequestPermissionsResult back here.
        if (activity instanceof IPermission) {
            ((IPermission) activity).setPermissionHelper(this);
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Nothing happens for another request code or before any request set a listener.
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        // Permissions past the end of grantResults count as denied; e.g. [CAMERA, RECORD_AUDIO]
        // with [GRANTED] gives granted [CAMERA], denied [RECORD_AUDIO].
        for (int i = 0; i < permissions.length; i++) {
            (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Both callbacks may fire for one result, granted first; an empty list skips its callback.
        if (!granted.isEmpty()) {
            listener.onPermissionsGranted(granted);
        }
        if (!denied.isEmpty()) {
            listener.onPermissionsDenied(denied);
        }
    }
}
