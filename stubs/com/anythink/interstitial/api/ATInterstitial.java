// Stand-in for the AnyThink full-screen ad (the ad SDK is not served): loading always fills; showing plays
// at once, a plain "AD" placeholder over the activity for PLAY_MILLIS, then the ad ends and closes.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    static final long PLAY_MILLIS = 2000L;
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * The AnyThink SDK's load requests an ad over the network and reports the result later. This
     * stub always fills and calls onAdLoaded before load returns.
     */
    public void load() {
        this.ready = true;
        this.listener.onAdLoaded();
    }

    public boolean isAdReady() {
        return this.ready;
    }

    public void show(Activity activity) {
        if (!this.ready || activity.isFinishing()) {
            this.listener.onAdPlayError(new AdError("ad can't play"));
            return;
        }
        this.ready = false;
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final TextView placeholder = new TextView(activity);
        placeholder.setText("AD");
        placeholder.setTextSize(48);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.rgb(255, 190, 0));
        placeholder.setGravity(Gravity.CENTER);
        content.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ATAdInfo info = new ATAdInfo(this.placementId + "_source");
        this.listener.onAdShow(info);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(placeholder);
                onPlayEnd(info);
                ATInterstitial.this.listener.onAdDismiss(info);
            }
        }, PLAY_MILLIS);
    }

    protected void onPlayEnd(ATAdInfo info) {
    }
}
