/*
 * A label read by Gson, each field filled from the JSON key named in its annotation; it is
 * Serializable and exposes its fields both directly and through final getters.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A label above a story: its text, an optional second text, the url it links to and its
 * alignment.
 */
public final class Label implements Serializable {

    @SerializedName("text")
    public String text;

    @SerializedName("secondary_text")
    public String secondaryText;

    @SerializedName("url")
    public String url;

    @SerializedName("alignment")
    public Alignment alignment;

    @SerializedName("style")
    public LabelStyle style;

    /**
     * Sets four of the five fields; style is not a parameter, so a label built here has a null
     * style until it is assigned.
     */
    public Label(String text, String secondaryText, String url, Alignment alignment) {
        this.text = text;
        this.secondaryText = secondaryText;
        this.url = url;
        this.alignment = alignment;
    }

    public final String getText() {
        return text;
    }

    public final String getSecondaryText() {
        return secondaryText;
    }

    public final String getUrl() {
        return url;
    }

    public final Alignment getAlignment() {
        return alignment;
    }

    public final LabelStyle getStyle() {
        return style;
    }
}
