/*
 * A medal table: a title plus an array of CountryMedalItem rows read from JSON.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;
import com.evrerel.flagship.json.CountryMedalItem;

import java.io.Serializable;

public final class Medals implements Serializable {

    public final String getTitle() {
        return title;
    }

    @SerializedName("title")
    public String title;

    /**
     * Returns the stored array itself, so changes to it affect this object; it is null when "data"
     * is absent.
     */
    public final CountryMedalItem[] getData() {
        return data;
    }

    @SerializedName("data")
    public CountryMedalItem[] data;

}
