/*
 * Label styles bound to space-separated class strings. The whole string must match exactly, so
 * "label label-normal label-small" reads as NORMAL_SMALL, while the same words in another order
 * read as null.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum LabelStyle {

    @SerializedName("label label-btn label-with-background")
    LABEL_BTN,

    @SerializedName("label label-bar label-with-background")
    LABEL_BAR,

    @SerializedName("label label-normal")
    NORMAL,

    @SerializedName("label label-kicker")
    KICKER,

    @SerializedName("label label-highlight")
    HIGHLIGHT,

    @SerializedName("label label-light")
    LIGHT,

    @SerializedName("label label-light label-small")
    LIGHT_SMALL,

    @SerializedName("label label-normal label-small")
    NORMAL_SMALL;

}
