package com.valrera.android.russiablock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.valrera.android.brother.R;
import com.valrera.android.russiablock.manager.TrackingIOHelper;
import com.valrera.android.russiablock.permission.Action;
import com.valrera.android.russiablock.permission.AndPermission;
import com.valrera.android.russiablock.utils.PermissionUtils;
import com.valrera.android.russiablock.utils.UnityNative;

import java.util.List;

public class SplashActivity extends Activity {
    Handler handler = new Handler();
    private boolean isJump = false;
    private boolean isOpenH5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomMenu();
        setContentView(R.layout.splash_layout);
        final ViewGroup container = findViewById(R.id.splash_ad_container);
        final TextView skip_ad_btn = findViewById(R.id.splash_ad_skip);
        LinearLayout mSplashClick = findViewById(R.id.ll_splash_click);
        this.isOpenH5 = getIntent().getBooleanExtra("isOpenH5", true);
        mSplashClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.this.handler.removeCallbacksAndMessages(null);
                SplashActivity.this.goToMain();
            }
        });
        skip_ad_btn.setVisibility(View.GONE);
        final SharedPreferences sp = getSharedPreferences("russiablock_common", MODE_PRIVATE);
        final boolean isFirstOpen = sp.getBoolean("isFirstOpen", true);
        if (isFirstOpen) {
            sp.edit().putBoolean("isFirstOpen", false).commit();
        }
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (getResources().getDisplayMetrics().heightPixels * 6) / 7;
        if (this.isOpenH5 && PermissionUtils.needPermissionRequest()) {
            AndPermission.with(ValreRaApplication.mApplication).runtime().permission(PermissionUtils.PERMISSIONS_NEED).onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    SplashActivity.this.onPermissionCheckComplete(isFirstOpen, container, skip_ad_btn);
                    PermissionUtils.onPermissionGranted(permissions);
                }
            }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    SplashActivity.this.onPermissionCheckComplete(isFirstOpen, container, skip_ad_btn);
                    PermissionUtils.onPermissionDenied(permissions);
                }
            }).start();
        } else {
            onPermissionCheckComplete(isFirstOpen, container, skip_ad_btn);
        }
        if (this.isOpenH5) {
            ValreRaApplication.mApplication.initReport();
        }
        UnityNative.OnEvent("splash_open");
    }

    // On the first launch the splash ad is skipped
    private void onPermissionCheckComplete(boolean isFirstOpen, ViewGroup container, TextView skip_ad_btn) {
        TrackingIOHelper.init();
        if (isFirstOpen) {
            goToMain();
        } else {
            loadAd(container, skip_ad_btn);
        }
    }

    private void loadAd(ViewGroup container, TextView skip_ad_btn) {
        new ATSplashAd(this, container, skip_ad_btn, "YOUR_SPLASH_PLACEMENT_ID", new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                SplashActivity.this.handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onAdClick(ATAdInfo adInfo) {
                SplashActivity.this.handler.removeCallbacksAndMessages(null);
                SplashActivity.this.goToMain();
            }

            @Override
            public void onAdShow(ATAdInfo adInfo) {
            }

            @Override
            public void onNoAdError(AdError adError) {
                SplashActivity.this.handler.removeCallbacksAndMessages(null);
                SplashActivity.this.goToMain();
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
            }

            @Override
            public void onAdDismiss(ATAdInfo entity) {
                SplashActivity.this.handler.removeCallbacksAndMessages(null);
                SplashActivity.this.goToMain();
            }
        }, 4000L);
        // Fall through to the main screen if the ad has not loaded in time
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!SplashActivity.this.isJump) {
                    SplashActivity.this.goToMain();
                }
            }
        }, 3000L);
    }

    public void goToMain() {
        if (this.isJump) {
            return;
        }
        this.isJump = true;
        this.handler.removeCallbacksAndMessages(null);
        if (this.isOpenH5) {
            startActivity(new Intent(this, MainH5Activity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void hideBottomMenu() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } catch (Exception e) {
        }
    }
}
