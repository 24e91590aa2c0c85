package com.telravex.android.data.model.newsletters

import fp.c_2

/**
 * Every field is nullable, so reaching items takes null checks through regions and mainContent.
 */
data class NewslettersResponse(
    @c_2("name")
    val name: String?,
    @c_2("display_name")
    val displayName: String?,
    @c_2("regions")
    val regions: NewsletterRegions?
)
