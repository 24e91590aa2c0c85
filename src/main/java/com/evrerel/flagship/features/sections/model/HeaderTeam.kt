package com.evrerel.flagship.features.sections.model

import java.io.Serializable

/**
 * Represents a participating team.
 */
data class HeaderTeam(var score: String? = null,
                      var record: String? = null,
                      var starter: Starter? = null) : Serializable
