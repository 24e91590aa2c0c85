/*
 * Lists the player statistic kinds and the JSON key each one is read from. StatsDeserializer calls
 * get to turn object keys into these constants.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

enum class Stat(val statName: String) : Serializable {
    YARDS("yards"),
    TOUCHDOWNS("touchDowns"),
    LONGEST_GAIN("longestGain"),
    COMPLETIONS("completions"),
    ATTEMPTS("attempts"),
    INTERCEPTIONS("interceptions"),
    CARRIES("carries"),
    RECEPTIONS("receptions"),
    FIELD_GOALS("fieldGoals"),
    MINUTES("minutes"),
    POINTS("points"),
    REBOUNDS("rebounds"),
    ASSISTS("assists"),
    HITS("hits"),
    AT_BATS("atBats"),
    RUNS("runs"),
    HOME_RUN("homeRuns"),
    RUNS_BATTED_IN("runsBattedIn"),
    INNINGS_PITCHED("inningsPitched"),
    EARNED_RUNS("earnedRuns"),
    WALKS("walks"),
    STRIKEOUTS("strikeOuts"),
    /**
     * EMPTY matches only the literal key text "emptyString".
     */
    EMPTY("emptyString");

    companion object {
        /**
         * Scans every constant and compares names exactly and case-sensitively, returning null for
         * an unknown key. For example, "touchdowns" misses TOUCHDOWNS because its key is
         * "touchDowns".
         */
        fun get(statName: String): Stat? {
            for (stat in values()) {
                if (stat.statName == statName) {
                    return stat
                }
            }
            return null
        }
    }
}
