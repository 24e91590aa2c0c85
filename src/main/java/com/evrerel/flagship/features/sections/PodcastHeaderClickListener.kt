/*
 * Holds a section fragment as a podcast-header click listener and adds no behaviour of its own.
 */
package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView

internal class PodcastHeaderClickListener(val fragment: SingleSectionFrontFragment) : SectionLayoutView.OnPodcastHeaderClickedListener
