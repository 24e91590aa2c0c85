/*
 * Contract for a section: an optional nameRes, name, navName and a mutable isSelected flag.
 */
package com.telravex.android.domain.model

interface SectionModel {
    val nameRes: Int?
    val name: String
    val navName: String
    var isSelected: Boolean
}
