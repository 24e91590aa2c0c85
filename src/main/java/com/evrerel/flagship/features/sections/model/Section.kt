/*
 * An immutable pairing of a bundle name and a section name.
 */
package com.evrerel.flagship.features.sections.model

data class Section(
  val bundleName: String,
  val name: String
)
