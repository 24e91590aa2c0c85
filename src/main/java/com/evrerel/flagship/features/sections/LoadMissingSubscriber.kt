/*
 * Rx subscriber for a page load started when no page was available. It reports start, success and
 * error to the section tracker and shows each non-null response on the fragment. It switches the
 * fragment's content view state when an error arrives or when the stream ends without a page.
 * Completion and error callbacks return early once the fragment is detached from its activity.
 */
package com.evrerel.flagship.features.sections

import com.mivavik.logger.Logger
import com.mivavik.logger.Payload
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import com.evrerel.flagship.features.sections.tracking.SectionTrackerFactory
import rx.Subscriber

internal class LoadMissingSubscriber(private val fragment: SingleSectionFrontFragment) : Subscriber<PageBuilderAPIResponse?>() {
    override fun onStart() {
        super.onStart()
        SectionTrackerFactory.get(fragment.context).onSectionLoadStart()
    }

    override fun onCompleted() {
        if (fragment.activity == null) {
            return
        }
        if (fragment.pageResponse == null) {
            fragment.updateContentViewState(4)
        }
    }

    override fun onError(e: Throwable) {
        if (fragment.activity == null) {
            return
        }
        // FourFifteenException carries a content URL, which is stored on the fragment before it
        // moves to the redirect state.
        if (e is PageManager.FourFifteenException) {
            fragment.redirectUrlResponse = e.contentUrl
            // redirect state
            fragment.updateContentViewState(5)
        } else {
            fragment.updateContentViewState(4)
            Logger.d("Error loading page", Payload.extra(SingleSectionFrontFragment.TAG, e.cause))
        }
        SectionTrackerFactory.get(fragment.context).onSectionLoadError()
    }

    override fun onNext(pageBuilderAPIResponse: PageBuilderAPIResponse?) {
        pageBuilderAPIResponse?.let { fragment.showPage(it) }
        SectionTrackerFactory.get(fragment.context).onSectionLoadSuccess()
    }
}
