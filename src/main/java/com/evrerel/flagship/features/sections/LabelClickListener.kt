/*
 * Records a label click with the section tracker, then opens the label's URL through
 * SectionActivity.openWeb; a null URL is still tracked but opens nothing.
 */
package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.sections.tracking.SectionTrackerFactory
import com.evrerel.flagship.features.pagebuilder.SectionLayoutView

internal class LabelClickListener(private val fragment: SingleSectionFrontFragment) : SectionLayoutView.OnLabelClickListener {
    override fun onLabelClicked(url: String?) {
        SectionTrackerFactory.get(fragment.context).trackLabelClick()
        if (url != null) {
            (fragment.activity as? SectionActivity)?.openWeb(url)
        }
    }
}
