package com.evrerel.adsinf.tracking;

/**
 * Ad tracker handed to a banner through BannerAds.Builder.
 */
public interface IAdTracker {
}
