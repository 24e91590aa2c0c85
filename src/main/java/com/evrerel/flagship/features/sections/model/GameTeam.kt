package com.evrerel.flagship.features.sections.model

import java.io.Serializable

/**
 * Represents a participating team.
 */
data class GameTeam(var location: String? = null,
                    var name: String? = null,
                    var abbrev: String? = null) : Serializable
