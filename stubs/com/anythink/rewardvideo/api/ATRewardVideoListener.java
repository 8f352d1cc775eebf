// Stand-in for the AnyThink ad SDK, which is not served: the rewarded video's callbacks.
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitialListener;

public interface ATRewardVideoListener extends ATInterstitialListener {
    void onReward(ATAdInfo adInfo);
}
