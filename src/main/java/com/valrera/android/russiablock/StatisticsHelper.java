package com.valrera.android.russiablock;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class StatisticsHelper {
    private static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static void init(ValreRaApplication app) {
        UMConfigure.init(app, UM_APP_KEY, app.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static void onEvent(String key) {
        MobclickAgent.onEvent(ValreRaApplication.mApplication, key);
    }

    public static void onEvent(String key, Map<String, Object> objectMap) {
        MobclickAgent.onEventObject(ValreRaApplication.mApplication, key, objectMap);
    }
}
