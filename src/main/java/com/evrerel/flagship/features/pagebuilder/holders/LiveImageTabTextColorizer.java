/*
 * Holds a selected and an unselected text color as public ints, which a SlidingTabLayout reads
 * through the two TabTextColorizer getters.
 */
package com.evrerel.flagship.features.pagebuilder.holders;

import com.evrerel.view.SlidingTabLayout;

public class LiveImageTabTextColorizer implements SlidingTabLayout.TabTextColorizer {
    public int selectedTextColor;
    public int unSelectedTextColor;

    public int getUnSelectedTextColor() {
        return this.unSelectedTextColor;
    }

    public int getSelectedTextColor() {
        return this.selectedTextColor;
    }
}
