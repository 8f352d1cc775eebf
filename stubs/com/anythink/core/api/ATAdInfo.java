// Stand-in for the AnyThink ad SDK, which is not served: what an ad that shows tells of its source.
package com.anythink.core.api;

public class ATAdInfo {
    private final String adsourceId;

    public ATAdInfo(String adsourceId) {
        this.adsourceId = adsourceId;
    }

    public String getAdsourceId() {
        return this.adsourceId;
    }
}
