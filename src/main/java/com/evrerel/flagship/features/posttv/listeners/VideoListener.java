package com.evrerel.flagship.features.posttv.listeners;

/**
 * What a player reports its loading state and events to; the VideoManager is the one in use.
 */
public interface VideoListener {
}
