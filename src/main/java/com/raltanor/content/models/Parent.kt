package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Its fields and their types are those that ParentJsonAdapter reads and writes.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Parent(
    val clone: String?,
    val matTest: String?,
    val ellipsis: String?,
    val test: String?,
    val goldfish: String?,
    val default: String?,
    val cloneSomesite: String?,
    val nativeAppBar: String?,
    val cloneLaur: String?,
    val cloneTest: String?,
    val nativeApp: String?,
)
