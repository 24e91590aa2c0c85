/*
 * Related links block read from JSON: a list of link items plus display info.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class RelatedLinks implements Serializable {

    /**
     * This stays null when the "items" key is absent, so callers of getItems must handle null as
     * well as an empty list.
     */
    @SerializedName("items") public final List<RelatedLinkItem> items = null;
    @SerializedName("info") public final RelatedLinksInfo info = null;

    public final RelatedLinksInfo getInfo() {
        return this.info;
    }

    public final List<RelatedLinkItem> getItems() {
        return this.items;
    }
}
