/*
 * Stores the delivered PageManager on the fragment and enables swipe-to-refresh only if it reads
 * back non-null; the swipe layout must exist, or the !! throws.
 */
package com.evrerel.flagship.features.sections

import rx.functions.Action1

internal class PageManagerReceiver(private val fragment: SingleSectionFrontFragment) : Action1<PageManager> {
    override fun call(pageManager: PageManager) {
        fragment.pageManager = pageManager
        if (fragment.pageManager == null) {
            fragment.swipeRefreshLayout!!.isEnabled = false
        } else {
            fragment.swipeRefreshLayout!!.isEnabled = true
        }
    }
}
