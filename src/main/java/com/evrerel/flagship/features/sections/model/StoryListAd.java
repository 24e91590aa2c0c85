/*
 * List item that wraps one ad item in a public field.
 */
package com.evrerel.flagship.features.sections.model;

public final class StoryListAd extends Item {

    public AdItem adItem;

    public final AdItem getAdItem() {
        return this.adItem;
    }
}
