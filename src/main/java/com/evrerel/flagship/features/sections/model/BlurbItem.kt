/*
 * One blurb line: optional text and a required bullet type.
 */
package com.evrerel.flagship.features.sections.model

import java.io.Serializable

data class BlurbItem(val text: String?, val type: BulletType) : Serializable
