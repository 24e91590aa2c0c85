package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A live blog promo; its prime_time_url key sets it apart from other feature items.
 */
public final class LiveBlogFeatureItem extends FeatureItem implements Serializable {
    @SerializedName("prime_time_url") public String primeTimeUrl;

    public final String getPrimeTimeUrl() {
        return this.primeTimeUrl;
    }

    protected LiveBlogFeatureItem() {
        super(null, null, null, null, null,
            null, null, null, null, null,
            null, null, null, null, null,
            false, null, null, null, 0);
    }
}
