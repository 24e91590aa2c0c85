/*
 * Records a live-video click with the section tracker and passes only the URL to
 * SectionActivity.openLiveVideo, ignoring the clicked item; the safe cast skips opening when the
 * host is missing or not a SectionActivity.
 */
package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.sections.model.Item
import com.evrerel.flagship.features.sections.tracking.SectionTrackerFactory
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView

internal class LiveVideoClickListener(private val fragment: SingleSectionFrontFragment) : SectionLayoutView.OnLiveVideoClickedListener {
    override fun onLiveVideoClicked(item: Item?, url: String?) {
        SectionTrackerFactory.get(fragment.context).trackLiveClicked()
        (fragment.activity as? SectionActivity)?.openLiveVideo(url)
    }
}
