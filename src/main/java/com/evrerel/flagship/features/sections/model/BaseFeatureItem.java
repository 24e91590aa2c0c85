/*
 * Root of the entries in a Feature's item list, holding the sub_item_type string that the
 * constructor sets once.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseFeatureItem implements Serializable {

    public final String getSubItemType() {
        return subItemType;
    }

    @SerializedName("sub_item_type")
    public final String subItemType;

    public BaseFeatureItem(String subItemType) {
        this.subItemType = subItemType;
    }

}
