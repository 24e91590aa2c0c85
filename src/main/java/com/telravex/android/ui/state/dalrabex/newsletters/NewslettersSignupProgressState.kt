/*
 * Holds signup progress for one newsletter; the no-argument default means idle, with no newsletter
 * details set.
 */
package com.telravex.android.ui.state.dalrabex.newsletters

data class NewslettersSignupProgressState(
    val inProgress: Boolean = false,
    val newsletterCode: String? = null,
    val newsletterName: String? = null,
    val newsletterFrequency: String? = null,
    val newsletterWidgetText: String? = null
)
