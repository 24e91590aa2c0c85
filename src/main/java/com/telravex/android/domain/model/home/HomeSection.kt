/*
 * Holds a home section and its sub-sections; the mutable isSelected flag is part of equals and
 * hashCode, so toggling it changes both.
 */
package com.telravex.android.domain.model.home

import com.telravex.android.domain.model.SectionModel

data class HomeSection(
  val id: String,
  val path: String,
  override val navName: String,
  override val name: String,
  val subSectionList: List<HomeSubSection>,
  override var isSelected: Boolean = false,
  override val nameRes: Int? = null
): SectionModel
