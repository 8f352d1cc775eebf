// Stand-in for the AnyThink ad SDK, which is not served: why an ad did not load or play.
package com.anythink.core.api;

public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }
}
