package com.valrera.android.russiablock.utils;

import android.content.Context;
import android.provider.Settings;

public class IDT {

    /** The device id: the IMEI when it can be read, else ANDROID_ID. */
    public static String getDeviceID(Context context) {
        String imei = UnityNative.GetImei();
        return imei.isEmpty() ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : imei;
    }
}
