/*
 * One related link read from JSON: its text, its URL and its link type.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RelatedLinkItem implements Serializable {

    /**
     * These final fields start as null and no constructor or setter assigns them, so only Gson's
     * reflective deserialization fills them; the JSON key "url" lands in the field link.
     */
    @SerializedName("text") public final String text = null;
    @SerializedName("url") public final String link = null;
    @SerializedName("type") public final LinkType type = null;

    public final String getLink() {
        return this.link;
    }

    public final String getText() {
        return this.text;
    }

    public final LinkType getType() {
        return this.type;
    }
}
