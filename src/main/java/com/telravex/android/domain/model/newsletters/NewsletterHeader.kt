/*
 * Immutable heading entry with optional text, HeadingType kind and element string, typed as
 * NewsletterEntry.
 */
package com.telravex.android.domain.model.newsletters

data class NewsletterHeader(
    val heading: String?,
    val headingType: HeadingType?,
    val element: String?
) : NewsletterEntry {

    enum class HeadingType {
        EDITORIAL_HEADING,
        PACKAGE_TITLE;
    }
}
