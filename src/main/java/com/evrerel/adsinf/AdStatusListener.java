package com.evrerel.adsinf;

/**
 * Ad lifecycle callbacks of a banner; override the ones needed, the others do nothing.
 */
public abstract class AdStatusListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
