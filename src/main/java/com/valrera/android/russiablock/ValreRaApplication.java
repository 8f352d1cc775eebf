/*
 * Keeps a static handle to the running application, creates a random per-install "udid" in the
 * "russiablock_common" preferences on first start, and tracks the activity most recently created
 * or resumed, so code without an activity of its own can show UI. It also reads the install
 * channel from manifest meta-data and starts analytics through StatisticsHelper when initReport is
 * called. Other classes reach all of this through the static mApplication. That field is set in
 * onCreate, so they can use it only after the application has been created.
 */
package com.valrera.android.russiablock;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

public class ValreRaApplication extends Application {
    /**
     * Null until onCreate runs; helpers such as UnityNative, PermissionUtils and UpgradeHelper
     * dereference it directly.
     */
    public static ValreRaApplication mApplication;
    private Activity topActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        SharedPreferences sp = getSharedPreferences("russiablock_common", MODE_PRIVATE);
        // The udid is written only when absent, so it stays the same across launches until the app
        // data is cleared. commit() writes synchronously, so a reader right after onCreate already
        // sees it.
        if (!sp.contains("udid")) {
            sp.edit().putString("udid", UUID.randomUUID().toString()).commit();
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on both create and resume, so it names whichever activity came to the front
                // last. Nothing here clears it on pause or destroy, which is why UpgradeHelper
                // checks isFinishing before using it.
                ValreRaApplication.this.topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ValreRaApplication.this.topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The activity in front, for dialogs that are not started by an activity. */
    public Activity getTopActivity() {
        return this.topActivity;
    }

    /** The install's channel, from the UMENG_CHANNEL meta-data of the manifest. */
    public String getChannel() {
        try {
            // A manifest without meta-data makes metaData null. The resulting exception, like a
            // missing package, is caught and turned into "".
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            return "";
        }
    }

    public void initReport() {
        StatisticsHelper.init(this);
    }
}
