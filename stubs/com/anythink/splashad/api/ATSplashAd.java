// Stand-in for the AnyThink splash ad (the ad SDK is not served): it always fills, with a plain "AD"
// placeholder in the container, ticks down for SHOW_MILLIS and dismisses; a tap on the placeholder is a click.
package com.anythink.splashad.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

public class ATSplashAd {
    static final long SHOW_MILLIS = 3000L;

    /**
     * skipView and fetchTimeout are ignored here. The AnyThink SDK uses fetchTimeout to bound its
     * ad request, while this stub always fills.
     */
    public ATSplashAd(Activity activity, final ViewGroup container, View skipView, String placementId, final ATSplashAdListener listener, long fetchTimeout) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final ATAdInfo info = new ATAdInfo(placementId);
        final TextView placeholder = new TextView(activity);
        placeholder.setText("AD");
        placeholder.setTextSize(48);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0, 120, 200));
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacksAndMessages(null);
                listener.onAdClick(info);
            }
        });
        handler.post(new Runnable() {
            private long left = -1;

            @Override
            public void run() {
                if (this.left < 0) {
                    container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    listener.onAdLoaded();
                    listener.onAdShow(info);
                    this.left = SHOW_MILLIS;
                }
                if (this.left <= 0) {
                    listener.onAdDismiss(info);
                    return;
                }
                listener.onAdTick(this.left);
                this.left -= 1000;
                handler.postDelayed(this, 1000);
            }
        });
    }
}
