/*
 * Blurb text styles read from "normal-style" or "like-article-body"; any other string reads as
 * null.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum BlurbStyle {

    @SerializedName("normal-style")
    NORMAL_STYLE,

    @SerializedName("like-article-body")
    LIKE_ARTICLE_BODY;

}
