// Stand-in for the AnyThink ad SDK, which is not served: the full-screen ad's callbacks.
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATInterstitialListener {
    void onAdLoaded();

    void onNoAdError(AdError adError);

    void onAdShow(ATAdInfo adInfo);

    void onAdPlayError(AdError adError);

    void onAdDismiss(ATAdInfo adInfo);
}
