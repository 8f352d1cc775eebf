/*
 * Full-screen variant of the ad manager. It is a lazily created singleton whose createAd builds an
 * ATInterstitial on the full placement, and it treats dismissal as completion: it reports done
 * through onAdDone and then preloads the next ad.
 */
package com.valrera.android.russiablock.manager;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.interstitial.api.ATInterstitial;
import com.valrera.android.russiablock.MainH5Activity;
import com.valrera.android.russiablock.bean.AdData;

public class ADFullManager extends ADBaseManager {
    private static ADFullManager instance;

    public static ADFullManager getInstance(Context context) {
        if (instance == null) {
            instance = new ADFullManager();
        }
        // The context is replaced on every call, so createAd and show use the context passed most
        // recently.
        instance.context = context;
        return instance;
    }

    @Override
    protected ATInterstitial createAd() {
        ATInterstitial ad = new ATInterstitial(this.context, "YOUR_FULL_PLACEMENT_ID");
        ad.setAdListener(this);
        return ad;
    }

    public void showFullVideo(AdData adData, MainH5Activity.OnAdShowListner listener) {
        show(adData, listener);
    }

    @Override
    public void onAdDismiss(ATAdInfo info) {
        // Completion is reported before the reload. A full ad counts as done on any dismissal.
        onAdDone();
        loadRewardAd(null);
    }
}
