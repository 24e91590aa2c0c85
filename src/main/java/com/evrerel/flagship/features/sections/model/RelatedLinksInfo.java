/*
 * Display settings for a related links block: a text size and an arrangement of the links.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class RelatedLinksInfo implements Serializable {

    public Size size;
    public RelatedLinksInfo.Arrangement arrangement;

    public static enum Arrangement {
        @SerializedName("normal") NORMAL,
        @SerializedName("side-by-side") SIDE_BY_SIDE,
        /**
         * The whole space-separated string must match exactly for Gson to pick this constant.
         */
        @SerializedName("side-by-side side-by-side-pipes") SIDE_BY_SIDE_PIPES;

        private Arrangement() {
        }
    }

}
