package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView

/**
 * Click handler that holds the fragment it acts for.
 */
internal class LiveVideoClickListener(private val fragment: SingleSectionFrontFragment) : SectionLayoutView.OnLiveVideoClickedListener
