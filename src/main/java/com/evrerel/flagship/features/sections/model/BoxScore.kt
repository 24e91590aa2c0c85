package com.evrerel.flagship.features.sections.model

import java.io.Serializable

/**
 * Box scores for the home and away teams.
 */
data class BoxScore(var home: List<Stats>? = null,
                    var away: List<Stats>? = null) : Serializable
