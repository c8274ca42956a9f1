/*
 * Wraps the runtime request for the two storage permissions around one activity. The caller checks
 * isAllRequestedPermissionGranted, calls applyPermissions when needed, and forwards the activity's
 * onRequestPermissionsResult here, which then reports to the listener. The listener must be set
 * before that result arrives.
 */
package com.vellatec.platform.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the storage permissions and tells the listener whether all were granted.
 */
public class PermissionHelper {

    /**
     * Lets onRequestPermissionsResult ignore answers to the activity's other requests.
     */
    private static final int REQUEST_PERMISSION_CODE = 1001;
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private Activity mActivity;
    private OnApplyPermissionListener mOnApplyPermissionListener;

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public void setOnApplyPermissionListener(OnApplyPermissionListener onApplyPermissionListener) {
        mOnApplyPermissionListener = onApplyPermissionListener;
    }

    public boolean isAllRequestedPermissionGranted() {
        for (String permission : PERMISSIONS) {
            // If any one permission is missing, the whole check is false.
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the permissions; the answer comes to onRequestPermissionsResult.
     */
    public void applyPermissions() {
        ActivityCompat.requestPermissions(mActivity, PERMISSIONS, REQUEST_PERMISSION_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION_CODE) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as a failure, and one
        // denial among several also fails.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            mOnApplyPermissionListener.onAfterApplyAllPermission();
        } else {
            mOnApplyPermissionListener.onAfterApplyAllPermissionFailed();
        }
    }

    /**
     * The helper starts no screen for a result, so there is nothing to handle here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface OnApplyPermissionListener {
        void onAfterApplyAllPermission();

        void onAfterApplyAllPermissionFailed();
    }
}
