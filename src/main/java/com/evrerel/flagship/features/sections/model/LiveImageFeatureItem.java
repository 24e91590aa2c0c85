package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A live image (a screenshot of a live page) with the text of its link.
 */
public final class LiveImageFeatureItem extends FeatureItem implements Serializable {
    @SerializedName("screenshot_info") public ScreenShotInfo screenShotInfo;
    @SerializedName("link_text") public String linkText;

    public final ScreenShotInfo getScreenShotInfo() {
        return this.screenShotInfo;
    }

    public final String getLinkText() {
        return this.linkText;
    }

    protected LiveImageFeatureItem() {
        super(null, null, null, null, null,
            null, null, null, null, null,
            null, null, null, null, null,
            false, null, null, null, 0);
    }
}
