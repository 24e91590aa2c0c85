/*
 * Describes planning data as ten nullable properties, mixing plain values such as a date, a count
 * and notes with nested objects for scheduling, story length, workflow, revision and syndication.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Each Json name equals its property name, and all are snake_case except workFlow, whose key stays
 * camelCase.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Planning(
    @field:Json(name ="additional_properties")
    val additional_properties: Map<String, Any>?,
    @field:Json(name ="websked_sort_date")
    val websked_sort_date: Date?,
    @field:Json(name ="deadline_miss")
    val deadline_miss: Int?,
    @field:Json(name ="internal_note")
    val internal_note: String?,
    @field:Json(name ="budget_line")
    val budget_line: String?,
    @field:Json(name = "scheduling")
    val scheduling: Scheduling?,
    @field:Json(name ="story_length")
    val story_length: StoryLength?,
    @field:Json(name ="workFlow")
    val workFlow: WorkFlow?,
    @field:Json(name ="revision")
    val revision: Revision?,
    @field:Json(name ="syndication")
    val syndication: Syndication?)
