/*
 * An Item with a feature name, a text alignment and a list of BaseFeatureItem entries, all read
 * from JSON. The name and alignment are final and set by the constructor. The item list, read from
 * the "items" key, stays a plain public field.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.collections.EmptyList;

public class Feature extends Item {

    public final String getFeatureName() {
        return featureName;
    }

    @SerializedName("feature_name")
    public final String featureName;

    /**
     * Replaces a null list with the shared EmptyList, so callers can iterate without a null check.
     */
    public final List<BaseFeatureItem> getItems() {
        List<? extends BaseFeatureItem> list = this._items;
        return list == null ? EmptyList.INSTANCE : (List<BaseFeatureItem>) list;
    }

    @SerializedName("items")
    public List<? extends BaseFeatureItem> _items;

    @SerializedName("text_alignment")
    public final Alignment textAlignment;

    public final Alignment getTextAlignment() {
        return textAlignment;
    }



    public Feature(Alignment textAlignment, String featureName) {
        this.textAlignment = textAlignment;
        this.featureName = featureName;
    }

}
