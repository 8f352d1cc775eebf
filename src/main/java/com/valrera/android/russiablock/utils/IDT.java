package com.valrera.android.russiablock.utils;

import android.content.Context;

public class IDT {

    /** The device id: the IMEI when it can be read, else ANDROID_ID. */
    public static String getDeviceID(Context context) {
        String imei = UnityNative.GetImei();
        return imei.isEmpty() ? UnityNative.GetAndroidId() : imei;
    }
}
