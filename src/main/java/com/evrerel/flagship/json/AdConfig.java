/*
 * Ad playback flags; each one is false unless it is set.
 */
package com.evrerel.flagship.json;

import java.io.Serializable;

public class AdConfig implements Serializable {
    /**
     * Primitive booleans, so a key missing from the input leaves false rather than null.
     */
    public boolean forceAd;
    public boolean playAds;
    public boolean playVideoAds;
    public boolean autoPlayPreroll;

    public boolean isForceAd() {
        return forceAd;
    }

    public boolean isPlayAds() {
        return playAds;
    }

    public boolean isPlayVideoAds() {
        return playVideoAds;
    }

    public boolean isAutoPlayPreroll() {
        return autoPlayPreroll;
    }
}
