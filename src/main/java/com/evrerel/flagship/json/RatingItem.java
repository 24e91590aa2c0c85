/*
 * Rating item with a float score, bounds and units.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

public final class RatingItem extends BaseItem {
    /**
     * When a key is absent, min and max stay 0 and units stays an empty string, but an explicit
     * JSON null sets them to null. numericRating is primitive and stays 0.0 when absent.
     */
    public Integer max = 0;
    public Integer min = 0;
    public String units = "";
    @SerializedName("numeric_rating")
    public float numericRating;

    public final Integer getMax() {
        return this.max;
    }

    public final Integer getMin() {
        return this.min;
    }

    public final float getNumericRating() {
        return this.numericRating;
    }

    public final String getUnits() {
        return this.units;
    }
}
