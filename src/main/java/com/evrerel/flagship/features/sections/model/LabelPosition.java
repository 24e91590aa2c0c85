/*
 * Label positions. Only "above-headline" is bound; other strings read as null.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum LabelPosition {

    @SerializedName("above-headline")
    ABOVE_HEADLINE

}
