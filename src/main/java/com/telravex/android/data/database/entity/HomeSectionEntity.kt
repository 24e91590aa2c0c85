/*
 * Holds one home section with its insertionOrder and timestamp, plus subSectionList, which
 * HomeSectionEntityConverter can encode as JSON.
 */
package com.telravex.android.data.database.entity

data class HomeSectionEntity (
    val id: String,
    val path: String,
    val navName: String,
    val name: String,
    val insertionOrder: Int,
    val timestamp: Long,
    val subSectionList: List<HomeSubSectionEntity>
)
