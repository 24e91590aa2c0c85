/*
 * Handles page updates arriving while a page may already be shown, and tracks each result. If
 * content refresh is enabled and the checksum differs from the page on screen, a view is shown
 * whose click applies the new page through ContentRefresher. With no page on screen, the update is
 * shown directly. Errors are tracked, logged and switch the content view state.
 */
package com.evrerel.flagship.features.sections

import android.text.TextUtils
import android.view.View
import com.mivavik.logger.Logger
import com.mivavik.logger.Payload
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import com.evrerel.flagship.features.sections.tracking.SectionTrackerFactory
import com.lorvalor.android.sections.R
import rx.Subscriber

internal class PageUpdateSubscriber(private val fragment: SingleSectionFrontFragment) : Subscriber<PageBuilderAPIResponse>() {
    override fun onStart() {
        super.onStart()
        SectionTrackerFactory.get(fragment.context).onSectionLoadStart()
    }

    override fun onCompleted() {}
    override fun onError(e: Throwable) {
        SectionTrackerFactory.get(fragment.context).onSectionLoadError()
        fragment.updateContentViewState(4)
        Logger.d("Error loading page", Payload.extra(SingleSectionFrontFragment.TAG, e.cause))
    }

    override fun onNext(pageBuilderAPIResponse: PageBuilderAPIResponse) {
        SectionTrackerFactory.get(fragment.context).onSectionLoadSuccess()
        val currentPage = fragment.pageResponse
        // For example, an on-screen checksum "a" and an update with "b" show the updated view.
        // Equal checksums, or the flag turned off while a page is shown, change nothing.
        if (fragment.resources.getBoolean(R.bool.sections_content_refresh_enabled)
            && currentPage != null
            && !TextUtils.equals(currentPage.checksum, pageBuilderAPIResponse.checksum)
        ) {
            val updatedView = fragment.pageUpdatedView
            updatedView.setOnClickListener(fragment.ContentRefresher(pageBuilderAPIResponse))
            updatedView.visibility = View.VISIBLE
        } else if (fragment.pageResponse == null) {
            fragment.showPage(pageBuilderAPIResponse)
        }
    }
}
