package com.evrerel.flagship.features.pagebuilder;

/**
 * Listens to an ad cell's ad.
 */
public interface AdViewListener {
}
