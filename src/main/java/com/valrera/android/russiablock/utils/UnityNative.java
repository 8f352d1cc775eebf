/*
 * Static entry points for the page's native side. They send analytics events with or without JSON
 * parameters, return device values (brand and model, channel, a random id, ANDROID_ID, IMEI), and
 * open three fixed pages in an outside viewer with the udid as a query parameter. Every method
 * that needs a context reads ValreRaApplication.mApplication, so they work only once the
 * application exists.
 */
package com.valrera.android.russiablock.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.valrera.android.brother.R;
import com.valrera.android.russiablock.StatisticsHelper;
import com.valrera.android.russiablock.ValreRaApplication;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/** The page's native side: events, device values and the pages opened outside the app. */
public class UnityNative {

    public static void OnEvent(String name) {
        StatisticsHelper.onEvent(name);
    }

    public static void OnEventString(String name, String json) {
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject body = new JSONObject(json);
            // Copies only the top-level keys; nested objects and arrays go in as JSONObject or
            // JSONArray values.
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, body.get(key));
            }
        } catch (Exception e) {
            OnEvent(name);
            return;
        }
        StatisticsHelper.onEvent(name, params);
    }

    public static String GetDeviceInfo() {
        // Brand, model and release are joined with single spaces, with the word "Android" before
        // the release.
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String GetUAParam() {
        return ValreRaApplication.mApplication.getChannel();
    }

    public static String GetRandomId() {
        // A new value on each call, unlike the udid stored in preferences.
        return UUID.randomUUID().toString();
    }

    public static String GetAndroidId() {
        return Settings.Secure.getString(ValreRaApplication.mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String GetImei() {
        Context context = ValreRaApplication.mApplication;
        // Without the permission this returns "" instead of throwing; IDT.getDeviceID then falls
        // back to ANDROID_ID.
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // Both a null id and any exception from the telephony lookup end up as "".
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static void WithDraw(String udid) {
        openPage("withdraw", udid);
    }

    public static void StartFH(String udid) {
        openPage("fh", udid);
    }

    public static void startRob(String udid) {
        openPage("rob", udid);
    }

    private static void openPage(String page, String udid) {
        Context context = ValreRaApplication.mApplication;
        // Builds the URL from the h5_pages_url string followed by the page name, with udid added
        // as an encoded query parameter: "withdraw" gives "<base>withdraw?udid=<udid>".
        Uri uri = Uri.parse(context.getString(R.string.h5_pages_url) + page).buildUpon().appendQueryParameter("udid", udid).build();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
