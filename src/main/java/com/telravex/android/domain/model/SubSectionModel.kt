/*
 * Contract for a subsection, with the same members as SectionModel, including the mutable
 * isSelected.
 */
package com.telravex.android.domain.model

interface SubSectionModel {
    val nameRes: Int?
    val name: String
    val navName: String
    var isSelected: Boolean
}
