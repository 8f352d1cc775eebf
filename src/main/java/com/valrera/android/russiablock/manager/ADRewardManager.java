/*
 * Rewarded-video variant of the ad manager, kept as a lazily created singleton. createAd builds an
 * ATRewardVideoAd, returned as the ATInterstitial the base class drives, with this object as its
 * listener. Completion comes from onReward, not from dismissal; dismissal only preloads the next
 * ad.
 */
package com.valrera.android.russiablock.manager;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.valrera.android.russiablock.MainH5Activity;
import com.valrera.android.russiablock.bean.AdData;

public class ADRewardManager extends ADBaseManager implements ATRewardVideoListener {
    private static ADRewardManager instance;

    public static ADRewardManager getInstance(Context context) {
        if (instance == null) {
            instance = new ADRewardManager();
        }
        // The context is replaced on every call, so the ad shows on the context passed most
        // recently.
        instance.context = context;
        return instance;
    }

    @Override
    protected ATInterstitial createAd() {
        ATRewardVideoAd ad = new ATRewardVideoAd(this.context, "YOUR_REWARD_PLACEMENT_ID");
        ad.setAdListener(this);
        return ad;
    }

    public void showRewardedVideo(AdData adData, MainH5Activity.OnAdShowListner listener) {
        show(adData, listener);
    }

    @Override
    public void onReward(ATAdInfo info) {
        // The page is told the ad is done only when the SDK grants the reward.
        onAdDone();
    }

    @Override
    public void onAdDismiss(ATAdInfo info) {
        // A dismissal without an earlier onReward sends nothing to the listener. It only starts
        // the next load.
        loadRewardAd(null);
    }
}
