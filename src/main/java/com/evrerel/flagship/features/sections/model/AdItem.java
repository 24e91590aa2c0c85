/*
 * Holds an ad entry for a feature's item list: an ad string, a commercial node, a page URL and a
 * nested AdProperties block, each read from its JSON key.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AdItem extends BaseFeatureItem implements Serializable {

    @SerializedName("ad")
    public String ad;

    public final String getCommercialNode() {
        return commercialNode;
    }

    /**
     * Bound to "commercial_path", not the "commercial_node" key that Item and FeatureItem use.
     */
    @SerializedName("commercial_path")
    public String commercialNode;

    public final String getPageUrl() {
        return pageUrl;
    }

    @SerializedName("page_url")
    public String pageUrl;

    public final AdProperties getProperties() {
        return properties;
    }

    @SerializedName("ad_properties")
    public AdProperties properties;

    protected AdItem() {
        super(null);
    }


}
