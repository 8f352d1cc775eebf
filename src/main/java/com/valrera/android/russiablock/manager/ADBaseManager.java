/*
 * Drives one ad per subclass. loadRewardAd creates the ad lazily through the subclass's createAd
 * and starts a load unless one is already in flight or an ad is ready. show plays a ready ad on
 * the stored context, or else reports an error and reloads. The SDK callbacks clear the loading
 * flag and pass the show, the play error and the completion to the listener stored by the last
 * show call, together with its AdData. Each subclass decides when an ad counts as done (onAdDone)
 * and when to reload after dismissal.
 */
package com.valrera.android.russiablock.manager;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.valrera.android.russiablock.MainH5Activity;
import com.valrera.android.russiablock.bean.AdData;

/** What the rewarded and the full-screen ad managers share: one load at a time, and a show relayed to the page's listener. */
public abstract class ADBaseManager implements ATInterstitialListener {
    protected Context context;
    private ATInterstitial ad;
    /**
     * True between load() and onAdLoaded or onNoAdError, so repeated loadRewardAd calls start only
     * one request.
     */
    private boolean loading;
    private AdData adData;
    /**
     * Both this and adData are overwritten by each show, so every callback reports against the
     * latest request.
     */
    private MainH5Activity.OnAdShowListner listener;

    protected abstract ATInterstitial createAd();

    /** Loads an ad when none is loaded or loading; onPageFinished passes null. */
    public void loadRewardAd(Object unused) {
        if (this.ad == null) {
            this.ad = createAd();
        }
        if (!this.loading && !this.ad.isAdReady()) {
            this.loading = true;
            this.ad.load();
        }
    }

    protected void show(AdData adData, MainH5Activity.OnAdShowListner listener) {
        this.adData = adData;
        this.listener = listener;
        // Showing needs an Activity. The singletons keep whatever context getInstance last
        // received, so an application context falls into the error branch even when an ad is
        // ready.
        if (this.ad != null && this.ad.isAdReady() && this.context instanceof Activity) {
            this.ad.show((Activity) this.context);
        } else {
            listener.error("no ad loaded", adData);
            // Starts a new load so a later show can succeed.
            loadRewardAd(null);
        }
    }

    protected void onAdDone() {
        // Relies on show having stored the listener first; subclasses call it when their ad counts
        // as complete.
        this.listener.reward(true, this.adData);
    }

    @Override
    public void onAdLoaded() {
        this.loading = false;
    }

    @Override
    public void onNoAdError(AdError error) {
        this.loading = false;
    }

    @Override
    public void onAdShow(ATAdInfo info) {
        // The filling source's id is put on the AdData before startPlay, so the listener can
        // report which source served it.
        this.adData.setAdSourceId(info.getAdsourceId());
        this.listener.startPlay(this.adData);
    }

    @Override
    public void onAdPlayError(AdError error) {
        this.listener.error(error.getDesc(), this.adData);
        loadRewardAd(null);
    }
}
