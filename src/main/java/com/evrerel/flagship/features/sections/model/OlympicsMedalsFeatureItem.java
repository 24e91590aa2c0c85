/*
 * A feature item that Gson fills with a medal table and link text from the "medals" and
 * "link_text" keys.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A medal table with the text of its link.
 */
public final class OlympicsMedalsFeatureItem extends FeatureItem implements Serializable {
    @SerializedName("medals") public Medals medals;
    @SerializedName("link_text") public String linkText;

    public final Medals getMedals() {
        return this.medals;
    }

    public final String getLinkText() {
        return this.linkText;
    }

    /**
     * Passes only null, false and 0 to the superclass constructor.
     */
    protected OlympicsMedalsFeatureItem() {
        super(null, null, null, null, null,
            null, null, null, null, null,
            null, null, null, null, null,
            false, null, null, null, 0);
    }
}
