/*
 * Serializable live recap bundling untyped score, update and game lists with leaders, scoring and
 * match blocks, all nullable.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

data class LiveRecap(
        var scores: List<Any>? = null,
        var updates: List<Any>? = null,
        var leaders: Leaders? = null,
        var scoring: Scoring? = null,
        var match: Match? = null,
        var game: List<Any>? = null
) : Serializable
