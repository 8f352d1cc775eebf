/*
 * Robolectric tests of MainH5Activity's bridge to the page. Each test starts analytics, builds the
 * activity, takes the platform WebView beneath the X5 wrapper, and drains the main looper so
 * posted bridge work runs. Results are read as the last JavaScript the activity evaluated, the
 * next activity started on the application, and the events Umeng stored, via Analytics. The tests
 * cover storage tied to the bundled page, user info, events, outside pages, request interception,
 * link routing, the ad flow and lifecycle messages.
 */
package com.valrera.android.russiablock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.WebView;
import com.valrera.android.brother.R;
import com.valrera.android.russiablock.manager.TrackingIOHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainH5ActivityTest {
    /**
     * The runner creates the application before each test, so the static is already set.
     */
    private final ValreRaApplication app = ValreRaApplication.mApplication;
    private ActivityController<MainH5Activity> controller;
    private MainH5Activity main;
    private android.webkit.WebView web;

    @Before
    public void open() {
        // Analytics starts before the activity is built, so events sent during setup can be
        // stored.
        this.app.initReport();
        this.controller = Robolectric.buildActivity(MainH5Activity.class).setup();
        this.main = this.controller.get();
        // getView() exposes the platform WebView, which is what Robolectric shadows.
        this.web = (android.webkit.WebView) ((WebView) this.main.findViewById(R.id.web_main)).getView();
    }

    private ShadowWebView page() {
        // the bridge posts its work 1 ms ahead, and that work may post again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        // The second pass runs work posted by the first. Each 5 ms step covers the bridge's 1 ms
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        return shadowOf(this.web);
    }

    private JSONObject lastMessage() throws Exception {
        String js = page().getLastEvaluatedJavascript();
        // For a script such as fn({"action":"onResume"}), the text between the first '(' and the
        // last ')' is the JSON message.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    private String nextOpened() {
        // getNextStartedActivity removes the intent it returns, so a second call sees the
        // following start, or null when there is none.
        return shadowOf(this.app).getNextStartedActivity().getDataString();
    }

    @Test
    public void storageKeepsThePageValues() {
        MainH5Activity.Storage storage = (MainH5Activity.Storage) page().getJavascriptInterface("storage");
        storage.setItem("level", "7");
        // Page storage writes to the "game_common" preferences.
        assertEquals("7", this.app.getSharedPreferences("game_common", 0).getString("level", null));
        // After an outside page starts, writes are ignored and reads give "". Back on the bundled
        // page, the earlier "7" is read, not "8".
        page().getWebViewClient().onPageStarted(this.web, "https://www.example.org/", null);
        storage.setItem("level", "8");
        assertEquals("", storage.getItem("level"));
        page().getWebViewClient().onPageStarted(this.web, "file:///android_asset/H5/index.html", null);
        assertEquals("7", storage.getItem("level"));
        storage.removeItem("level");
        assertEquals("", storage.getItem("level"));
    }

    @Test
    public void getUserInfoSendsTheDeviceValues() throws Exception {
        // A fixed ANDROID_ID so the reply can be compared exactly.
        Settings.Secure.putString(this.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        page().getWebViewClient().onPageStarted(this.web, "https://www.example.org/", null);
        ((MainH5Activity) page().getJavascriptInterface("AdUtils")).getUserInfo();
        // On an outside page no get_userinfo reply is sent; the last script is still the onResume
        // sent during setup.
        assertEquals("onResume", lastMessage().getString("action"));
        page().getWebViewClient().onPageStarted(this.web, "file:///android_asset/H5/index.html", null);
        ((MainH5Activity) page().getJavascriptInterface("AdUtils")).getUserInfo();
        JSONObject info = lastMessage();
        assertEquals("get_userinfo", info.getString("action"));
        assertEquals(this.app.getSharedPreferences("russiablock_common", 0).getString("udid", "none"), info.getString("udid"));
        assertEquals("official", info.getString("ab"));
        assertEquals("a1b2c3", info.getString("android_id"));
        // READ_PHONE_STATE is not granted here, so imei is empty, and oaid carries the same value
        // as ANDROID_ID.
        assertEquals("", info.getString("imei"));
        assertEquals("a1b2c3", info.getString("oaid"));
    }

    @Test
    public void sendEventReportsWithAndWithoutJson() throws Exception {
        // Three forms: no parameters, valid JSON, and invalid JSON that falls back to the bare
        // event name.
        this.main.sendEvent("level_start");
        this.main.sendEvent("level_end", "{\"level\":3}");
        this.main.sendEvent("level_fail", "not json");
        page();
        for (String event : new String[]{"level_start", "level_end", "level_fail"}) {
            assertTrue(event, Analytics.reported(event));
        }
    }

    @Test
    public void startH5OpensThePageWithTheUdid() {
        // "unknown" opens nothing and "withDraw" opens the withdraw page; the assertNull below
        // proves there was only one start.
        this.main.startH5("unknown");
        this.main.startH5("withDraw");
        page();
        String udid = this.app.getSharedPreferences("russiablock_common", 0).getString("udid", null);
        assertEquals("http://localhost:8088/withdraw?udid=" + udid, nextOpened());
        assertNull(shadowOf(this.app).getNextStartedActivity());
    }

    @Test
    public void requestsMapOntoAssetsOrAreBlocked() throws Exception {
        WebViewClient client = page().getWebViewClient();
        // A request to the game host is answered with the bundled index.html, an ad host gets an
        // empty body, and any other host is left to the WebView (null).
        String game = new String(client.shouldInterceptRequest(this.web, "https://html5.api.gamedistribution.com/index.html").getData().readAllBytes());
        assertEquals(this.main.getFromAssets("H5/index.html"), game);
        assertEquals(0, client.shouldInterceptRequest(this.web, "https://pubads.doubleclick.net/tag.js").getData().available());
        assertNull(client.shouldInterceptRequest(this.web, "https://cdn.example.org/lib.js"));
        assertNull(this.main.getFromAssets("H5/missing.js"));
    }

    @Test
    public void linksOpenOutsideOrInThePage() {
        WebViewClient client = page().getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(this.web, "https://www.example.org/"));
        assertEquals("https://www.example.org/", nextOpened());
        // A bundled URL is also claimed (true), but it is loaded in the same WebView instead of an
        // outside app.
        assertTrue(client.shouldOverrideUrlLoading(this.web, "file:///android_asset/H5/index.html?level=2"));
        assertEquals("file:///android_asset/H5/index.html?level=2", page().getLastLoadedUrl());
        assertNull(shadowOf(this.app).getNextStartedActivity());
    }

    private JSONObject showAd(String json) throws Exception {
        this.main.showAd(json);
        return lastMessage();
    }

    @Test
    public void pageLoadPreloadsTheAdsThatThePageShows() throws Exception {
        // Turns on TrackingIOHelper so the ad_impression event is sent.
        TrackingIOHelper.init();
        String reward = "{\"ad_id\":\"1\",\"ad_type\":\"reward_video\",\"ad_source\":\"page\"}";
        // Before the page has finished loading, no ad is loaded, so showing answers "error".
        assertEquals("error", showAd(reward).getString("action"));
        page().getWebViewClient().onPageStarted(this.web, "file:///android_asset/H5/index.html", null);
        // onPageFinished preloads both ads, so the two shows below can play.
        page().getWebViewClient().onPageFinished(this.web, "file:///android_asset/H5/index.html");
        for (String json : new String[]{reward, "{\"ad_id\":\"2\",\"ad_type\":\"full_video\"}"}) {
            JSONObject play = showAd(json);
            assertEquals("play", play.getString("action"));
            // Three seconds of main-looper time let the shown ad finish, so "over" arrives with
            // the same ad_id as "play".
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            JSONObject over = lastMessage();
            assertEquals("over", over.getString("action"));
            assertEquals(play.getString("ad_id"), over.getString("ad_id"));
        }
        // Truncated JSON is answered with "error".
        assertEquals("error", showAd("{\"ad_id\":").getString("action"));
        for (String event : new String[]{"main_load", "main_load_over", "ad_show", "ad_play", "ad_error", "ad_impression"}) {
            assertTrue(event, Analytics.reported(event));
        }
    }

    @Test
    public void lifecycleIsSentToThePage() throws Exception {
        this.controller.pause();
        assertEquals("onPause", lastMessage().getString("action"));
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, which is cleared on pause and set
        // again on resume.
        assertEquals(0, this.main.getWindow().getAttributes().flags & 128);
        this.controller.resume();
        assertEquals("onResume", lastMessage().getString("action"));
        assertEquals(128, this.main.getWindow().getAttributes().flags & 128);
    }
}
