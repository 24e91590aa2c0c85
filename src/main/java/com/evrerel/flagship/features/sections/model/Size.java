/*
 * Text size scale that Gson reads from strings such as "x-small" or "xx-gargantuan".
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public enum Size {
    /**
     * Constants are declared from smallest to largest, so ordinal() rises with size; reordering
     * them changes any comparison that relies on ordinal order.
     */
    @SerializedName("xx-small") XXSMALL,
    @SerializedName("x-small") XSMALL,
    @SerializedName("small") SMALL,
    @SerializedName("normal") NORMAL,
    @SerializedName("large") LARGE,
    @SerializedName("x-large") XLARGE,
    @SerializedName("xx-large") XXLARGE,
    @SerializedName("huge") HUGE,
    @SerializedName("x-huge") XHUGE,
    @SerializedName("xx-huge") XXHUGE,
    @SerializedName("gargantuan") GARGANTUAN,
    @SerializedName("x-gargantuan") XGARGANTUAN,
    @SerializedName("xx-gargantuan") XXGARGANTUAN
}
