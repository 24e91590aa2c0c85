/*
 * Common base for article items. It reads the "isHeader" flag, which defaults to false.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

public abstract class BaseItem implements Item {

    /**
     * This stays false when "isHeader" is missing, because Gson leaves the initialised value in
     * place.
     */
    @SerializedName("isHeader") public boolean header = false;

    public boolean isHeader() {
        return header;
    }

}
