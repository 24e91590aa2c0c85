/*
 * Display templates: "default", "item", "hero" or "highlight" each bind to the matching constant.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum ItemDisplayTemplate {

    @SerializedName("default")
    DEFAULT,

    @SerializedName("item")
    ITEM,

    @SerializedName("hero")
    HERO,

    @SerializedName("highlight")
    HIGHLIGHT;

}
