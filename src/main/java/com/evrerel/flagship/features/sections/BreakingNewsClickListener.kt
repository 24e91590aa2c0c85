/*
 * Holds a section fragment as a breaking-news click listener and adds no behaviour of its own.
 */
package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView

internal class BreakingNewsClickListener(val fragment: SingleSectionFrontFragment) : SectionLayoutView.OnBreakingNewsClickedListener
