/*
 * Activity that asks for the permissions named in its intent, passes the system's answer to the
 * AndPermission request waiting in the static field, and then finishes.
 */
package com.valrera.android.russiablock.permission;

import android.app.Activity;
import android.os.Bundle;

/** Translucent activity that asks the user for the permissions of an AndPermission request. */
public class PermissionActivity extends Activity {
    static final String PERMISSIONS = "permissions";
    /**
     * Set by AndPermission.start, and read and cleared once when the answer arrives.
     */
    static AndPermission request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1 is not checked again in onRequestPermissionsResult.
        requestPermissions(getIntent().getStringArrayExtra(PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission pending = request;
        // Cleared before delivery, so a repeated callback cannot answer the same request twice.
        request = null;
        if (pending != null) {
            pending.onResult(permissions, grantResults);
        }
        finish();
    }
}
