/*
 * Adds list-layout data to a video entry: a header flag and a padding array read as top, then
 * bottom. Both padding getters return null unless the array has at least two slots, so JSON
 * padding [8] yields neither top nor bottom padding.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

public abstract class VideoContentBaseItem extends VideoContent implements Item {

    @SerializedName("isHeader") public boolean header = false;
    @SerializedName("padding") public Integer[] padding = new Integer[2];

    public boolean isHeader() {
        return header;
    }

    public Integer getTopPadding() {
        return padding == null || padding.length < 2 ? null : padding[0];
    }

    public Integer getBottomPadding() {
        return padding == null || padding.length < 2 ? null : padding[1];
    }
}
