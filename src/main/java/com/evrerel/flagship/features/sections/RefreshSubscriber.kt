/*
 * Subscriber for a page refresh. It clears the fragment's current page before showing each
 * response and ends the refreshing state when the stream completes or fails. It reports start,
 * success, completion and error to the section tracker.
 */
package com.evrerel.flagship.features.sections

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.mivavik.logger.Logger
import com.mivavik.logger.Payload
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse
import com.evrerel.flagship.features.sections.tracking.SectionTrackerFactory
import com.lorvalor.android.sections.R
import rx.Subscriber

internal class RefreshSubscriber(private val fragment: SingleSectionFrontFragment) : Subscriber<PageBuilderAPIResponse?>() {
    override fun onStart() {
        super.onStart()
        SectionTrackerFactory.get(fragment.context).onSectionLoadStart()
    }

    override fun onCompleted() {
        if (fragment.activity != null) {
            fragment.setRefreshing(false, true)
        }
        SectionTrackerFactory.get(fragment.context).trackSectionLoadComplete()
    }

    override fun onError(e: Throwable) {
        val activity: FragmentActivity? = fragment.activity
        if (activity != null) {
            fragment.setRefreshing(false, true)
            // A FourFifteenException redirects using its content URL; other errors change the
            // content view only when no page is shown, so an existing page stays visible.
            if (e is PageManager.FourFifteenException) {
                fragment.redirectUrlResponse = e.contentUrl
                // redirect state
                fragment.updateContentViewState(5)
            } else {
                if (fragment.pageResponse == null) {
                    fragment.updateContentViewState(4)
                    Logger.d("Error loading page", Payload.extra(SingleSectionFrontFragment.TAG, e.cause))
                }
                // When not connected and the host can check connectivity, that check replaces the
                // toast; otherwise a short unable-to-load toast appears, even if a page is still
                // displayed.
                if (!fragment.isConnectedOrConnecting && activity is ConnectivityActivity) {
                    activity.checkConnectivity()
                } else {
                    Toast.makeText(activity,
                        R.string.section_unable_to_load_a_content_msg,
                        Toast.LENGTH_SHORT).show()
                }
            }
            SectionTrackerFactory.get(fragment.context).onSectionLoadError()
        }
    }

    override fun onNext(pageBuilderAPIResponse: PageBuilderAPIResponse?) {
        // The old page is dropped before the new response is checked, so a null emission leaves
        // pageResponse null.
        fragment.pageResponse = null
        pageBuilderAPIResponse?.let { fragment.showPage(it)}
        SectionTrackerFactory.get(fragment.context).onSectionLoadSuccess()
    }
}
