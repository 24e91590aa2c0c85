package com.evrerel.flagship.features.sections.model;

/**
 * A native (brand connect) ad slot; its ad data is the feature's AdItem.
 */
public final class NativeBrandConnectAdItem extends Feature {
    protected NativeBrandConnectAdItem() {
        super(null, null);
    }
}
