/*
 * A SubSectionModel with no children of its own; testTag is its only required argument, and
 * isSelected stays mutable.
 */
package com.telravex.android.domain.model.dalrabex

import com.telravex.android.domain.model.SubSectionModel

data class DalraBexSubsection(
    override val name: String = "",
    override val navName: String = "",
    override var isSelected: Boolean = false,
    override val nameRes: Int? = null,
    val testTag: String
) : SubSectionModel
