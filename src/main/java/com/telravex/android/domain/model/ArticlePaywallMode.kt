/*
 * Three singleton paywall states, so a `when` over them can be exhaustive.
 */
package com.telravex.android.domain.model

sealed class ArticlePaywallMode {
    object Disabled : ArticlePaywallMode()
    object Enabled : ArticlePaywallMode()
    object Forced : ArticlePaywallMode()
}
