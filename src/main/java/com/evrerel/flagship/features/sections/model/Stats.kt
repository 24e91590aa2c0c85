/*
 * Carries one parsed stats block, as built by StatsDeserializer: its StatType, a name, whether the
 * player played, and a map from Stat to the raw string value.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

/**
 * playerStats stays null until the deserializer meets a key other than type, name and played. A
 * map value is null when that JSON value could not be read as a string primitive.
 */
class Stats(var type: StatType? = null,
            var name: String? = null,
            var played: Boolean? = null,
            var playerStats: HashMap<Stat, String?>? = null): Serializable{
    /**
     * Map equality ignores insertion order. So two blocks holding the same stats in a different
     * key order are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Stats) return false

        if (type != other.type) return false
        if (name != other.name) return false
        if (played != other.played) return false
        if (playerStats != other.playerStats) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (played?.hashCode() ?: 0)
        result = 31 * result + (playerStats?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Stats(type=$type, name=$name, played=$played, playerStats=$playerStats)"
    }
}
