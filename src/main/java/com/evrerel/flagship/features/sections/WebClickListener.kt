/*
 * Adds no behaviour beyond the web click listener interface.
 */
package com.evrerel.flagship.features.sections

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView

internal class WebClickListener(fragment: SingleSectionFrontFragment) : SectionLayoutView.WebClickListener
