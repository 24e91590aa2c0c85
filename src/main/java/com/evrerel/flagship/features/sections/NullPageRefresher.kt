/*
 * Starts a fresh load of the fragment's blog page through PageManager.updatePage when the observed
 * response is null. The previous refresh subscription is unsubscribed first, so only the newest
 * load delivers results to LoadMissingSubscriber on the main thread. Non-null responses do
 * nothing.
 */
package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

internal class NullPageRefresher(private val fragment: SingleSectionFrontFragment) : Action1<PageBuilderAPIResponse?> {
    override fun call(pageBuilderAPIResponse: PageBuilderAPIResponse?) {
        if (pageBuilderAPIResponse == null) {
            val pageManager: PageManager? = fragment.pageManager
            if (pageManager != null) {
                val oldSubscription: Subscription? = fragment.refreshSubscription
                oldSubscription?.unsubscribe()
                fragment.refreshSubscription = pageManager.updatePage(fragment._blogName, true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LoadMissingSubscriber(fragment))
            }
        }
    }
}
