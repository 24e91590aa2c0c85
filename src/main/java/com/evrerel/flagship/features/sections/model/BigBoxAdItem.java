package com.evrerel.flagship.features.sections.model;

/**
 * A big box ad slot; its ad data is the feature's AdItem.
 */
public final class BigBoxAdItem extends Feature {
    protected BigBoxAdItem() {
        super(null, null);
    }
}
