/*
 * Models one sports game as Serializable nested parts: status, teams, header, live and recap data,
 * a box score and a free-form summary list. Equality is value-based over all ten fields, and
 * toString prints each of them.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

class SportsGame : Serializable {
    var name: String? = null
    var status: GameStatus? = null
    var sport: String? = null
    var teams: Teams? = null
    var header: Header? = null
    var live: LiveRecap? = null
    var recap: LiveRecap? = null
    var summary: List<Any>? = null
    var box: BoxScore? = null
    /**
     * winner is the only field declared non-null, defaulting to an empty string. That is why
     * hashCode calls winner.hashCode() without a null check.
     */
    var winner: String = ""

    /**
     * Nested values are compared with their own equals. So summary compares its list elements in
     * order, and teams and box depend on those classes' overrides.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SportsGame) return false

        if (name != other.name) return false
        if (status != other.status) return false
        if (sport != other.sport) return false
        if (teams != other.teams) return false
        if (header != other.header) return false
        if (live != other.live) return false
        if (recap != other.recap) return false
        if (summary != other.summary) return false
        if (box != other.box) return false
        if (winner != other.winner) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields in equals order with the multiplier 31. Each nullable field
        // contributes 0 when null.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (sport?.hashCode() ?: 0)
        result = 31 * result + (teams?.hashCode() ?: 0)
        result = 31 * result + (header?.hashCode() ?: 0)
        result = 31 * result + (live?.hashCode() ?: 0)
        result = 31 * result + (recap?.hashCode() ?: 0)
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + (box?.hashCode() ?: 0)
        result = 31 * result + winner.hashCode()
        return result
    }

    override fun toString(): String {
        return "SportsGame(name=$name, status=$status, sport=$sport, teams=$teams, header=$header, live=$live, recap=$recap, summary=$summary, box=$box, winner=$winner)"
    }
}
