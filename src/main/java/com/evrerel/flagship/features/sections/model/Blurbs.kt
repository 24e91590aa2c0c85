package com.evrerel.flagship.features.sections.model

import java.io.Serializable

/**
 * Represents a list of content blurbs. Each blurb is made up of a bullet type and a line of
 * text.
 */
data class Blurbs(val items: List<BlurbItem>?, val info: BlurbInfo?) : Serializable
