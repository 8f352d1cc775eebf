/*
 * Decides whether the launch flow still has to ask for READ_PHONE_STATE, and reports the user's
 * answer as analytics events that carry the permission names joined by commas.
 */
package com.valrera.android.russiablock.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.valrera.android.russiablock.StatisticsHelper;
import com.valrera.android.russiablock.ValreRaApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {
    public static final String[] PERMISSIONS_NEED = {Manifest.permission.READ_PHONE_STATE};

    public static boolean needPermissionRequest() {
        // Below API 23 permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        for (String permission : PERMISSIONS_NEED) {
            // Reads through mApplication, so this works only after the application's onCreate has
            // run.
            if (ValreRaApplication.mApplication.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static void onPermissionGranted(List<String> permissions) {
        report("permission_granted", permissions);
    }

    public static void onPermissionDenied(List<String> permissions) {
        report("permission_denied", permissions);
    }

    private static void report(String event, List<String> permissions) {
        Map<String, Object> params = new HashMap<>();
        // For ["a", "b"] the parameter is "a,b"; an empty list gives "".
        params.put("permissions", TextUtils.join(",", permissions));
        StatisticsHelper.onEvent(event, params);
    }
}
