/*
 * A SectionModel for one section that holds its subsections and a test tag, the only two arguments
 * without defaults.
 */
package com.telravex.android.domain.model.dalrabex

import com.telravex.android.domain.model.SectionModel

data class DalraBexSection(
    override val name: String = "",
    override val navName: String = "",
    val subSectionList: List<DalraBexSubsection>,
    override var isSelected: Boolean = false,
    override val nameRes: Int? = null,
    val testTag: String,
) : SectionModel
