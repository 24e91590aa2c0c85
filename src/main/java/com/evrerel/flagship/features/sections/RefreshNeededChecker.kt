/*
 * Predicate that passes a response only when it is non-null and neither the fragment nor its swipe
 * layout is refreshing; the swipe layout must exist, or the !! throws.
 */
package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import rx.functions.Func1

internal class RefreshNeededChecker(private val fragment: SingleSectionFrontFragment) : Func1<PageBuilderAPIResponse, Boolean> {
    override fun call(pageBuilderAPIResponse: PageBuilderAPIResponse?): Boolean {
        return (pageBuilderAPIResponse != null) &&
                !((fragment.isRefreshing) ||
                        (fragment.swipeRefreshLayout!!.isRefreshing))
    }
}
