package com.evrerel.flagship.features.posttv.players.legacy.ads;

/**
 * Interface for controlling Ads events and callbacks
 */
public interface WapoAdsListener {


}
