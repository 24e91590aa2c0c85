/*
 * Extra properties holding a primary taxonomy string.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdditionalProperties implements Serializable {

    /**
     * This stays null when the "primaryTaxonomy" key is missing from the input.
     */
    @SerializedName("primaryTaxonomy")
    public String primaryTaxonomy = null;
}
