/*
 * Each property holds the message for one kind of validation failure and stays null unless that
 * failure was reported.
 */
package com.telravex.android.data.service.register

data class Errors(
    val NOT_EMAIL: String? = null,
    val UPPER_CASE_REQUIRED: String? = null,
    val WRONG_SIZE: String? = null,
    val DIGITAL_CHARACTER_REQUIRED: String? = null,
    val WRONG_PATTERN: String? = null,
    val ALREADY_TAKEN: String? = null,
    val SPECIAL_CHARACTER_REQUIRED: String? = null
)
