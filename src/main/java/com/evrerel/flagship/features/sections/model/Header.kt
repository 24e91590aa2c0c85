package com.evrerel.flagship.features.sections.model

import java.io.Serializable

/**
 * Game header with both teams, the start time and a description of the event.
 */
data class Header(var home: HeaderTeam? = null,
                  var away: HeaderTeam? = null,
                  var startTime: Long? = null,
                  var description: String? = null) : Serializable
