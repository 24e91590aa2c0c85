package com.telravex.android.data.model.newsletters

import com.google.gson.k_2

import fp.c_2

/**
 * The items list is nullable, so callers must handle null as well as empty.
 */
data class NewsletterMainContent(
    @c_2("items")
    val items: List<k_2>?
)
