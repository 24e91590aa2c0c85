/*
 * Nullable, untyped home and away score lists, serializable as one object.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

data class Scoring (
  var home: List<Any>? = null,
  var away: List<Any>? = null
) : Serializable
