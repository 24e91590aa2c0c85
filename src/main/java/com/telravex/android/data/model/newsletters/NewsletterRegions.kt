package com.telravex.android.data.model.newsletters

import fp.c_2

/**
 * The key "main-content" holds a hyphen, so it differs from the Kotlin property name.
 */
data class NewsletterRegions(
    @c_2("main-content")
    val mainContent: NewsletterMainContent?
)
