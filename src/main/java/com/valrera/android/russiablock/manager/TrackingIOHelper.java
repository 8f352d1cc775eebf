package com.valrera.android.russiablock.manager;

import com.valrera.android.russiablock.StatisticsHelper;

import java.util.HashMap;
import java.util.Map;

/** Ad impression reporting; sent as an analytics event once init() has turned it on. */
public class TrackingIOHelper {
    private static boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static void report(String source, String type, String adSourceId) {
        if (!initialized) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("ad_type", type);
        params.put("ad_source_id", adSourceId);
        StatisticsHelper.onEvent("ad_impression", params);
    }
}
