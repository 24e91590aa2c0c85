/*
 * Pairs the home and away GameTeam of a game, with equality and hashing over both sides.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

class Teams : Serializable {
    var home: GameTeam? = null
    var away: GameTeam? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Teams) return false

        if (home != other.home) return false
        if (away != other.away) return false

        return true
    }

    override fun hashCode(): Int {
        // Side order matters: swapping home and away generally changes the hash. It also makes
        // equals false unless both teams are equal.
        var result = home?.hashCode() ?: 0
        result = 31 * result + (away?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Teams(home=$home, away=$away)"
    }
}
