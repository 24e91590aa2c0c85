package com.telravex.android.data.model.newsletters

import fp.c_2

/**
 * This class has only one field, the non-null result, so the outcome is read from it alone.
 */
data class NewsletterSubscribeResponse(
    @c_2("result")
    val result: Boolean
)
