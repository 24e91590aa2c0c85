package com.evrerel.adsinf;

/**
 * The "interstitialAds" block of the app config. The legacy app reads none of its values.
 */
public class InterstitialAdsConfig {
}
