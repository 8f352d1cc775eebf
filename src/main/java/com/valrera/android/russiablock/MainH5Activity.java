package com.valrera.android.russiablock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.valrera.android.brother.R;
import com.valrera.android.russiablock.bean.AdData;
import com.valrera.android.russiablock.manager.ADFullManager;
import com.valrera.android.russiablock.manager.ADRewardManager;
import com.valrera.android.russiablock.manager.TrackingIOHelper;
import com.valrera.android.russiablock.utils.IDT;
import com.valrera.android.russiablock.utils.MimeTypeMapUtils;
import com.valrera.android.russiablock.utils.UnityNative;
import com.valrera.android.russiablock.utils.UpgradeHelper;

import java.io.InputStream;

import org.json.JSONObject;

public class MainH5Activity extends Activity {
    public static final String AD_SOURCE = "ad_source";
    public static final String AD_TYPE = "ad_type";
    public static final String ID = "ad_id";
    private SharedPreferences game_sp;
    private String mIntentUrl = "file:///android_asset/H5/index.html";
    /** The top-level page; the bridge answers the bundled game alone. */
    private volatile String pageUrl = this.mIntentUrl;
    private Handler mainThread;
    private SharedPreferences sharedPreferences;
    private long pageStart = 0L;
    private WebView mWebView;

    /** Key-value storage exposed to the page, backed by the "game_common" preferences. */
    class Storage {
        Storage() {
        }

        @JavascriptInterface
        public String getItem(String key) {
            if (!MainH5Activity.this.isBundledPage(MainH5Activity.this.pageUrl)) {
                return "";
            }
            return MainH5Activity.this.game_sp.getString(key, "");
        }

        @JavascriptInterface
        public void setItem(String key, String value) {
            if (MainH5Activity.this.isBundledPage(MainH5Activity.this.pageUrl)) {
                MainH5Activity.this.game_sp.edit().putString(key, value).commit();
            }
        }

        @JavascriptInterface
        public void removeItem(String key) {
            if (MainH5Activity.this.isBundledPage(MainH5Activity.this.pageUrl)) {
                MainH5Activity.this.game_sp.edit().remove(key).commit();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_activity_webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Log.e("ad_store", "onCreate");
        this.mainThread = new Handler(Looper.getMainLooper());
        init();
        UpgradeHelper.getInstance().checkUpdateDialogShow();
        initConfig();
    }

    public void initConfig() {
    }

    private void init() {
        this.mWebView = findViewById(R.id.web_main);
        this.sharedPreferences = getSharedPreferences("russiablock_common", MODE_PRIVATE);
        this.game_sp = getSharedPreferences("game_common", MODE_PRIVATE);
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("ad_store", "shouldOverrideUrlLoading==" + url);
                if (url.startsWith("https://html5.api.gamedistribution.com/blocked.html")) {
                    return true;
                }
                if (MainH5Activity.this.isBundledPage(url)) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    MainH5Activity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Map remote game resources onto the bundled assets
                if (url.startsWith("https://html5.api.gamedistribution.com/")) {
                    url = url.replace("https://html5.api.gamedistribution.com/", "file:///android_asset/H5/");
                }
                if (url.startsWith("http://.")) {
                    url = url.replace("http://.", "file:///android_asset/H5");
                }
                if (url.contains("gamedock.io") || url.contains("gamedistribution.com") || url.contains("improvedigital.com") || url.contains("headerlift.com") || url.contains("googletagservices.com") || url.contains("googleapis.com") || url.contains("doubleclick.net") || url.contains("2mdn.net") || url.contains("google.com") || url.contains("id5-sync.com") || url.contains("googlesyndication.com") || url.contains("google-analytics.com") || url.contains("360yield.com") || url.contains("adnxs.com") || url.contains("pubmatic.com") || url.contains("blocked.html") || url.contains("adnxs.com") || url.contains("smartadserver.com") || url.contains("go2speed.media")) {
                    url = "";
                }
                Log.e("ad_store", url);
                return MimeTypeMapUtils.requestToResource(url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle extraData) {
                return super.shouldInterceptRequest(view, request, extraData);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                ADRewardManager.getInstance(MainH5Activity.this).loadRewardAd(null);
                ADFullManager.getInstance(MainH5Activity.this).loadRewardAd(null);
                long pageEnd = System.currentTimeMillis();
                try {
                    if (MainH5Activity.this.pageStart != 0) {
                        JSONObject loadEvent = new JSONObject();
                        loadEvent.put("time", pageEnd - MainH5Activity.this.pageStart);
                        UnityNative.OnEventString("main_load_over", loadEvent.toString());
                        Log.e("ad_store", "use_time=" + (pageEnd - MainH5Activity.this.pageStart));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                UnityNative.OnEvent("main_load");
                MainH5Activity.this.pageStart = System.currentTimeMillis();
                MainH5Activity.this.pageUrl = s;
                Log.e("ad_store", "url=" + s);
            }
        });
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            }

            @Override
            public void onHideCustomView() {
            }
        });
        this.mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            }
        });
        this.mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.mWebView.addJavascriptInterface(this, "AdUtils");
        this.mWebView.addJavascriptInterface(new Storage(), "storage");
        this.mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && MainH5Activity.this.mWebView.canGoBack()) {
                    MainH5Activity.this.mWebView.goBack();
                    return true;
                }
                return false;
            }
        });
        WebSettings webSetting = this.mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setAllowFileAccessFromFileURLs(true);
        if (this.mIntentUrl == null) {
            this.mWebView.loadUrl("");
        } else {
            this.mWebView.loadUrl(this.mIntentUrl);
        }
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    private boolean isBundledPage(String url) {
        return url != null && (url.startsWith("file:///android_asset/H5/")
                || url.startsWith("https://html5.api.gamedistribution.com/"));
    }

    @JavascriptInterface
    public void getUserInfo() {
        Handler handler = this.mainThread;
        if (handler != null && isBundledPage(this.pageUrl)) {
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    MainH5Activity.this.sendUserInfo();
                }
            }, 1L);
        }
    }

    @JavascriptInterface
    public void sendEvent(final String event, final String json) {
        Handler handler = this.mainThread;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    UnityNative.OnEventString(event, json);
                }
            }, 1L);
        }
    }

    public String getFromAssets(String fileName) {
        try {
            InputStream is = getAssets().open(fileName);
            int len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer);
            is.close();
            String text = new String(buffer, "UTF-8");
            Log.e("ad_store", "text==" + text);
            return text;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @JavascriptInterface
    public void sendEvent(final String event) {
        Handler handler = this.mainThread;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    UnityNative.OnEvent(event);
                }
            }, 1L);
        }
    }

    @JavascriptInterface
    public void startH5(final String action) {
        Handler handler = this.mainThread;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("withDraw".equals(action)) {
                        UnityNative.WithDraw(MainH5Activity.this.sharedPreferences.getString("udid", ""));
                    } else if ("start_fh".equals(action)) {
                        UnityNative.StartFH(MainH5Activity.this.sharedPreferences.getString("udid", ""));
                    } else if ("to_rob".equals(action)) {
                        UnityNative.startRob(MainH5Activity.this.sharedPreferences.getString("udid", ""));
                    }
                }
            }, 1L);
        }
    }

    @JavascriptInterface
    public void showAd(final String json) {
        Handler handler = this.mainThread;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainH5Activity.this.showAdByJS(json);
                }
            }, 1L);
        }
    }

    private void showAdByJS(final String json) {
        final AdData adData = new AdData();
        try {
            JSONObject request = new JSONObject(json);
            adData.setId(request.optString(ID));
            adData.setType(request.optString(AD_TYPE));
            adData.setSource(request.optString(AD_SOURCE));
            final JSONObject eventJson = new JSONObject();
            eventJson.put("source", adData.getSource());
            eventJson.put("ad_type", adData.getType());
            UnityNative.OnEventString("ad_show", eventJson.toString());
            if ("reward_video".equals(request.optString(AD_TYPE))) {
                ADRewardManager.getInstance(this).showRewardedVideo(adData, new OnAdShowListner() {
                    @Override
                    public void reward(boolean isRewarded, AdData shownAd) {
                        MainH5Activity.this.sendCallBack(shownAd, "over");
                    }

                    @Override
                    public void error(String error, AdData shownAd) {
                        MainH5Activity.this.sendCallBack(shownAd, "error");
                        UnityNative.OnEventString("ad_error", eventJson.toString());
                    }

                    @Override
                    public void startPlay(AdData shownAd) {
                        MainH5Activity.this.sendCallBack(shownAd, "play");
                        MainH5Activity.this.sendLife("onPause");
                        try {
                            eventJson.put("sourceid", shownAd.getAdSourceId());
                        } catch (Exception e) {
                        }
                        TrackingIOHelper.report(shownAd.getSource(), shownAd.getType(), shownAd.getAdSourceId());
                        UnityNative.OnEventString("ad_play", eventJson.toString());
                    }
                });
            } else if ("full_video".equals(request.optString(AD_TYPE))) {
                ADFullManager.getInstance(this).showFullVideo(adData, new OnAdShowListner() {
                    @Override
                    public void reward(boolean isRewarded, AdData shownAd) {
                        MainH5Activity.this.sendCallBack(shownAd, "over");
                    }

                    @Override
                    public void error(String error, AdData shownAd) {
                        MainH5Activity.this.sendCallBack(shownAd, "error");
                        UnityNative.OnEventString("ad_error", eventJson.toString());
                    }

                    @Override
                    public void startPlay(AdData shownAd) {
                        MainH5Activity.this.sendCallBack(shownAd, "play");
                        MainH5Activity.this.sendLife("onPause");
                        try {
                            eventJson.put("sourceid", shownAd.getAdSourceId());
                        } catch (Exception e) {
                        }
                        TrackingIOHelper.report(shownAd.getSource(), shownAd.getType(), shownAd.getAdSourceId());
                        UnityNative.OnEventString("ad_play", eventJson.toString());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendCallBack(adData, "error");
        }
    }

    public void sendUserInfo() {
        JSONObject userInfo = new JSONObject();
        try {
            String udid = getSharedPreferences("russiablock_common", MODE_PRIVATE).getString("udid", "");
            userInfo.put("udid", udid);
            userInfo.put("mobileInfo", UnityNative.GetDeviceInfo());
            userInfo.put("ab", UnityNative.GetUAParam());
            userInfo.put("flag", UnityNative.GetRandomId());
            userInfo.put("android_id", UnityNative.GetAndroidId());
            userInfo.put("imei", UnityNative.GetImei());
            userInfo.put("action", "get_userinfo");
            userInfo.put("oaid", IDT.getDeviceID(this));
            evaluateJavascript(String.format("window._handleMessageFromNative(%s)", userInfo.toString()));
            Log.e("ad_store", "sendUserInfo==" + userInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendLife(final String operation) {
        final JSONObject message = new JSONObject();
        try {
            message.put("action", operation);
            evaluateJavascript(String.format("window._handleMessageFromNative(%s)", message.toString()));
            Log.e("ad_store", message.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendCallBack(final AdData adData, final String status) {
        final JSONObject message = new JSONObject();
        try {
            message.put(ID, adData.getId());
            message.put(AD_TYPE, adData.getType());
            message.put("action", status);
            if (this.mainThread != null) {
                this.mainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainH5Activity.this.evaluateJavascript(String.format("window._handleMessageFromNative(%s)", message.toString()));
                    }
                }, 1L);
            }
            Log.e("ad_store", message.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void evaluateJavascript(String call) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                if (this.mWebView != null) {
                    this.mWebView.evaluateJavascript(call, null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (this.mWebView != null) {
            this.mWebView.loadUrl("javascript:" + call);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ad_store", "onResume");
        if (this.mWebView != null) {
            this.mWebView.onResume();
        }
        sendLife("onResume");
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sendLife("onPause");
        Log.e("ad_store", "onPause");
        if (this.mWebView != null) {
            this.mWebView.onPause();
        }
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (this.mainThread != null) {
            this.mainThread.removeCallbacksAndMessages(null);
            this.mainThread = null;
        }
        if (this.mWebView != null) {
            this.mWebView.destroy();
            this.mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        onResume();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.mWebView.canGoBack()) {
            this.mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public int getStatusBarHeight() {
        return 0;
    }

    public interface OnAdShowListner {
        void error(String message, AdData adData);

        void reward(boolean rewarded, AdData adData);

        void startPlay(AdData adData);
    }
}
