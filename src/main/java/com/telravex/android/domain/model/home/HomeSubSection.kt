/*
 * Holds one home sub-section; isSelected is mutable and takes part in equals and hashCode.
 */
package com.telravex.android.domain.model.home

import com.telravex.android.domain.model.SubSectionModel

data class HomeSubSection(
  val id: String,
  val path: String,
  override val navName: String,
  override val name: String,
  override var isSelected: Boolean = false,
  override val nameRes: Int? = null
): SubSectionModel
