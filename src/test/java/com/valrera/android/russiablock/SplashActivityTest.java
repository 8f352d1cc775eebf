/*
 * Robolectric tests of the launch flow. A first start from the launcher reaches MainH5Activity
 * with the bundled page. Later starts show a splash ad that blocks Back and leads to main after a
 * delay, or at once on a tap. A denied permission still reaches main and is reported, and an
 * intent with isOpenH5 false only finishes. The tests read started activities from the
 * application's shadow queue and use the "russiablock_common" preferences to choose between first
 * and later start.
 */
package com.valrera.android.russiablock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.valrera.android.brother.R;
import com.valrera.android.russiablock.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final ValreRaApplication app = ValreRaApplication.mApplication;
    private final SharedPreferences sp = this.app.getSharedPreferences("russiablock_common", 0);

    private Intent nextStarted() {
        return shadowOf(this.app).getNextStartedActivity();
    }

    /**
     * A later start: the permission is granted so no PermissionActivity appears, and isFirstOpen
     * is false so the ad path runs.
     */
    private SplashActivity laterOpen() {
        shadowOf(this.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        this.sp.edit().putBoolean("isFirstOpen", false).commit();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The start: the host has created the application; the manifest's launcher activity starts. */
    @Test
    public void startGoesFromTheLauncherToMainWithTheBundledPage() throws Exception {
        shadowOf(this.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The launcher activity is resolved from the manifest rather than named, so the test
        // follows whatever the manifest declares.
        Intent launch = this.app.getPackageManager().getLaunchIntentForPackage(this.app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // The first start clears isFirstOpen.
        assertFalse(this.sp.getBoolean("isFirstOpen", true));
        // Main is built from the intent the launch flow started.
        MainH5Activity main = Robolectric.buildActivity(MainH5Activity.class, nextStarted()).setup().get();
        WebView web = main.findViewById(R.id.web_main);
        assertEquals("file:///android_asset/H5/index.html", shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }

    @Test
    public void laterOpenShowsTheAdThenMain() {
        SplashActivity splash = laterOpen();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        // The splash ad view in this environment shows the text "AD".
        assertEquals("AD", ((TextView) container.getChildAt(0)).getText().toString());
        // 4 is KeyEvent.KEYCODE_BACK. A true result means Back is consumed while the ad shows.
        assertTrue(splash.onKeyDown(4, null));
        // Main has not started at 2.5 s but has by 3.5 s, so the splash delay lies between the
        // two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainH5Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tapOpensMainAtOnce() {
        laterOpen().findViewById(R.id.ll_splash_click).performClick();
        assertEquals(MainH5Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionStillReachesMainAndIsReported() throws Exception {
        // Nothing is granted here, so the splash starts PermissionActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, nextStarted()).setup().get();
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked);
        // -1 is PackageManager.PERMISSION_DENIED.
        asking.onRequestPermissionsResult(1, asked, new int[]{-1});
        assertTrue(asking.isFinishing());
        assertEquals(MainH5Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(Analytics.reported("permission_denied"));
    }

    @Test
    public void withoutOpenH5TheSplashOnlyFinishes() {
        // With isOpenH5 false, the splash finishes without starting any activity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("isOpenH5", false)).setup().get();
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
    }
}
