/*
 * Models story credits for Moshi's generated adapters. Credits holds two lists of CreditsBy, and
 * CreditsBy nests Book, School and Award entries plus an Image. That Image's own credits field is
 * Credits again, so the types can nest recursively.
 */
package com.raltanor.content.models

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Its fields and their types are those that CreditsJsonAdapter reads and writes.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Credits(
    val by: List<CreditsBy>?,
    val photos_by: List<CreditsBy>?,
) {
    /**
     * Every field is nullable, so a credit with only a name decodes with the rest null.
     * additional_properties holds its values as Moshi's generic maps, lists, strings, numbers and
     * booleans.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class CreditsBy(
        val _id: String?,
        val image: Image?,
        val name: String?,
        val org: String?,
        val slug: String?,
        val social_links: List<Social>?,
        val type: String?,
        val url: String?,
        val version: String?,
        val first_name: String?,
        val middle_name: String?,
        val last_name: String?,
        val suffix: String?,
        val byline: String?,
        val location: String?,
        val division: String?,
        val email: String?,
        val role: String?,
        val expertise: String?,
        val affiliation: String?,
        val languages: String?,
        val bio: String?,
        val long_bio: String?,
        val books: List<CreditsBy.Book>?,
        val education: List<CreditsBy.School>?,
        val awards: List<CreditsBy.Award>?,
        val contributor: Boolean?,
        val subtype: String?,
        val channels: List<String>?,
        val alignment: String?,
        val additional_properties: Map<String, Any>?,
    ) {
        @Keep
        @JsonClass(generateAdapter = true)
        data class Award(
            val award_name: String?,
        )

        /**
         * Both fields are nullable, so a book may have a title without a URL.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class Book(
            val book_title: String?,
            val book_url: String?,
        )

        @Keep
        @JsonClass(generateAdapter = true)
        data class School(
            val school_name: String?,
        )
    }
}
