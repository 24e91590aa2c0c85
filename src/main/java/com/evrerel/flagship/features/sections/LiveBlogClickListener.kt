/*
 * Records a live-blog click with the section tracker, then hands the URL, even if null, to
 * SectionActivity.openLiveBlog; nothing opens when the host activity is missing or of another
 * type.
 */
package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.sections.tracking.SectionTrackerFactory
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView

internal class LiveBlogClickListener(private val fragment: SingleSectionFrontFragment) : SectionLayoutView.OnLiveBlogClickListener {
    override fun onLiveBlogClicked(url: String?) {
        SectionTrackerFactory.get(fragment.context).trackLiveBlogClicked()
        (fragment.activity as? SectionActivity)?.openLiveBlog(url)
    }
}
