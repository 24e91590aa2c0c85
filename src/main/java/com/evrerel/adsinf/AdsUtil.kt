/*
 * Looks up ad position keys and values in a list of PositionsMappings, and picks per-position ad
 * size lists out of a list indexed by position. Lookups are linear scans where the first match
 * wins, and null or out-of-range input gives a fallback value instead of an exception.
 */
package com.evrerel.adsinf

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics

object AdsUtil {
    /**
     * Returns the key of the first mapping whose value equals adPos, or an empty string when the
     * list is null or nothing matches.
     */
    @JvmStatic
    fun getAdPosKeyFromPositionMappings(adPos: Int, positionMappings: List<PositionsMappings>?): String {
        var adPosKey = ""
        if (positionMappings != null) {
            for (posMap in positionMappings) {
                if (posMap.value == adPos) {
                    adPosKey = posMap.key
                    break
                }
            }
        }

        return adPosKey
    }

    /**
     * Gives 0 for a null key, a null list or no match, so a missing key looks the same as one
     * mapped to 0.
     */
    @JvmStatic
    fun getAdPosValueFromPositionMappings(adPosKey: String?, positionMappings: List<PositionsMappings>?): Int {
        var adPosValue = 0

        if (adPosKey != null && positionMappings != null) {
            for(posMap in positionMappings) {
                if (posMap.key == adPosKey) {
                    adPosValue = posMap.value
                    break
                }
            }
        }
        return adPosValue
    }

    @JvmStatic
    fun getAdSizesListOfAdPos(adPos: Int, adsSizes: List<List<AdDimension>>?): List<AdDimension>? {
        // A null or empty list, a negative index or an index past the end all give null instead of
        // an IndexOutOfBoundsException.
        if (adsSizes == null || adPos < 0 || adsSizes.size <= 0 || adPos >= adsSizes.size) {
            return null
        }
        return adsSizes.get(adPos)
    }

    /**
     * Returns true for null lists or an unknown position. Otherwise screen pixels are divided by
     * density to get dp: 1080 px at density 2.625 is 411 dp, so any 728-wide size gives false.
     */
    @JvmStatic
    fun hasEnoughScreenWidthForAdSizes(context: Context, adsSizes: List<List<AdDimension>>?, adPos: Int) : Boolean {
        if (adsSizes != null) {
            if (adPos < 0 || adPos >= adsSizes.size) {
                return true
            }

            val adSizesForPos = adsSizes.get(adPos)
            if (adSizesForPos != null) {
                val density = context.getResources().getDisplayMetrics().density
                val displayMetrics: DisplayMetrics = context.getResources().getDisplayMetrics()
                val size = Point(displayMetrics.widthPixels, displayMetrics.heightPixels)
                val screenSize = Point((size.x / density).toInt(), (size.y / density).toInt())

                // check if any of the size widths exceed screen width
                if (adSizesForPos.size > 0) {
                    for (adDim in adSizesForPos) {
                        if (adDim.w > screenSize.x) {
                            return false
                        }
                    }
                }
            }
        }

        // by default...
        return true
    }
}
