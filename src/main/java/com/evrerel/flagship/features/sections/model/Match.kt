/*
 * Serializable match model holding nullable, untyped home and away lists.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

data class Match(
    var home: List<Any>? = null,
    var away: List<Any>? = null
) : Serializable
