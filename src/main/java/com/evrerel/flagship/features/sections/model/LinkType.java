/*
 * Link target kinds read from lowercase strings. The "none" string maps to the NONE constant
 * rather than to null.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum LinkType {

    @SerializedName("article")
    ARTICLE,

    @SerializedName("blog")
    BLOG,

    @SerializedName("gallery")
    GALLERY,

    @SerializedName("video")
    VIDEO,

    @SerializedName("web")
    WEB,

    @SerializedName("none")
    NONE

}
