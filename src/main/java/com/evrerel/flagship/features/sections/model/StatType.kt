/*
 * Names the kinds of stat groups by the text found in the JSON type field.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

enum class StatType(val statType: String) : Serializable {
    BASKETBALL("Basketball"),
    BATTING("Batting"),
    PITCHING("Pitching"),
    PASSING("Passing"),
    RUSHING("Rushing"),
    RECEIVING("Receiving"),
    EMPTY("emptyString");

    companion object {
        fun get(statType: String): StatType? {
            // Returns the first constant whose text matches exactly, or null. StatsDeserializer
            // passes "emptyString" when type is absent, which selects EMPTY.
            return values().filter { v -> v.statType == statType }.firstOrNull()
        }
    }
}
