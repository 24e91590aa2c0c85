/*
 * A closed set of three singleton outcomes, so a `when` over it can be exhaustive.
 */
package com.telravex.android.domain.model.paywall

sealed class ArticlePaywallType{
    object None : ArticlePaywallType()
    object Registration : ArticlePaywallType()
    object Paywall : ArticlePaywallType()
}
