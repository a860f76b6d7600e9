/*
 * Checks the SDK's permissions and requests the ones not yet granted. It calls the stored callback
 * once they are settled, granted or denied. The hosting activity must forward its
 * onRequestPermissionsResult here. A later init replaces the callback.
 */
package com.galvafen.sdk.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the SDK reads the device with; the callback hears when they are settled,
 * granted or not.
 */
public class PermissionManager {

    public interface PermissionCallback {
        void onPermissionsSettled();
    }

    private static final int REQUEST_CODE = 1001;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    private static final PermissionManager instance = new PermissionManager();

    private PermissionCallback callback;

    public static PermissionManager getInstance() {
        return instance;
    }

    public void init(Activity activity, PermissionCallback callback) {
        this.callback = callback;
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When nothing is missing, the callback runs at once, inside init, on the caller's thread.
        if (missing.isEmpty()) {
            callback.onPermissionsSettled();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code filters out results of the activity's other requests. The grant results
        // are not inspected, so a denial still counts as settled.
        if (requestCode == REQUEST_CODE && callback != null) {
            callback.onPermissionsSettled();
        }
    }
}
