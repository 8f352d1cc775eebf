// Stand-in for the AnyThink rewarded video (the ad SDK is not served): a full-screen stand-in ad
// that rewards when it has played to its end, before it closes.
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitial;

public class ATRewardVideoAd extends ATInterstitial {
    private ATRewardVideoListener rewardListener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        super.setAdListener(listener);
        this.rewardListener = listener;
    }

    @Override
    protected void onPlayEnd(ATAdInfo info) {
        this.rewardListener.onReward(info);
    }
}
