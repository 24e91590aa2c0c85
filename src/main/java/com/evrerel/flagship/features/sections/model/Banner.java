/*
 * An Item that adds a secondary label plus background and headline colors, kept as raw JSON
 * strings.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public final class Banner extends Item {

    @SerializedName("secondary_label")
    public Label secondaryLabel;

    @SerializedName("background_color")
    public String backgroundColor;

    @SerializedName("headline_color")
    public String headlineColor;

}
