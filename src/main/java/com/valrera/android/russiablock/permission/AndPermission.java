/*
 * Builder for one runtime permission request. with() wraps a context, and permission, onGranted
 * and onDenied store the request. start() checks each permission and either answers at once or
 * hands itself to PermissionActivity through a static field. Either way, onResult splits the
 * outcome: the granted callback gets every permission, the denied callback only the refused ones.
 */
package com.valrera.android.russiablock.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A runtime permission request: granted permissions go on at once, the others are asked for by PermissionActivity. */
public class AndPermission {
    private final Context context;
    /**
     * Empty by default, so start() without permission() reports an empty list as granted.
     */
    private String[] permissions = new String[0];
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    /**
     * Returns this unchanged, so it only shapes the call chain.
     */
    public AndPermission runtime() {
        return this;
    }

    public AndPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public AndPermission onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public AndPermission onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        for (String permission : this.permissions) {
            // The first missing permission is enough to ask for the whole array again, including
            // permissions already granted.
            if (this.context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                // A static handoff to the activity. A second start before the first answer
                // replaces it, and only the newer request receives a result.
                PermissionActivity.request = this;
                this.context.startActivity(new Intent(this.context, PermissionActivity.class)
                        .putExtra(PermissionActivity.PERMISSIONS, this.permissions)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
        // all granted already: a new array holds only PERMISSION_GRANTED (0)
        onResult(this.permissions, new int[this.permissions.length]);
    }

    void onResult(String[] permissions, int[] grantResults) {
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing result counts as refused. For permissions {A, B} and results {0}, B is
            // refused and denied receives [B].
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(permissions[i]);
            }
        }
        // When the matching callback is unset, the outcome is dropped.
        if (refused.isEmpty()) {
            if (this.granted != null) {
                this.granted.onAction(Arrays.asList(permissions));
            }
        } else if (this.denied != null) {
            this.denied.onAction(refused);
        }
    }
}
