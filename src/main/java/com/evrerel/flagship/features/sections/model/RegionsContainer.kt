/*
 * Groups a page's regions, each bound by Gson from a hyphenated JSON key; only the main region is
 * declared non-null.
 */
package com.evrerel.flagship.features.sections.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RegionsContainer(@SerializedName("top-content") val topRegion: Region?,
                       @SerializedName("main-content") val mainRegion: Region,
                       @SerializedName("right-rail")
                       val rightRailInt: Region?,
                       @SerializedName("bottom-content")
                       val bottomRegion: Region?,
                       @SerializedName("top-furniture")
                       val topFurniture: Region?,
                       @SerializedName("bottom-furniture")
                       val bottomFurniture: Region?
) : Serializable {

    val rightRail: Region?
        get() = null

    /**
     * Builds a new list of the top, main and bottom regions in that order; top and bottom may be
     * null entries.
     */
    fun getRegions(): List<Region?> {
        return arrayListOf(topRegion, mainRegion, bottomRegion)
    }
}
