/*
 * Image attached to content: title, caption, blurb, placement, width factor, URL and dimensions,
 * read through the GenericImage getters. The getters prefer uri over imageURL, convert the Float
 * sizes to whole numbers, and normalise the title.
 */
package com.evrerel.flagship.json;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AttachedImage implements GenericImage {
    public String title;
    public String imageURL;
    public String blurb;
    public String fullcaption;
    @SerializedName("subtype")
    public String subType;
    public String placement;
    public Integer getImageHeight() {
        // The conditional has type Integer, so a null imageHeight returns null without unboxing. A
        // value of 480.9f truncates to 480.
        return imageHeight != null ? imageHeight.intValue() : null;
    }
    public Integer getImageWidth() {
        return imageWidth != null ? imageWidth.intValue() : null;
    }
    public String getImageURL() {
        // uri wins whenever it is non-null, even if it is empty; imageURL is used only when uri is
        // null.
        return uri != null ? uri : imageURL;
    }

    public Float imageWidth;

    public Float imageHeight;

    public String uri;
    public String widthFactor;

    @Override
    public String getWidthFactor() {
        return widthFactor;
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public String getFullCaption() {
        return fullcaption;
    }

    public String getBlurb() {
        return this.blurb;
    }

    public String getTitle() {
        // Null and "" both give null. A whitespace-only title such as "  " passes isEmpty and
        // trims to "", not null.
        return TextUtils.isEmpty(this.title) ? null : this.title.trim();
    }
}
