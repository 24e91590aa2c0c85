/*
 * Pairs a screen size with a float width, both public fields with final getters.
 */
package com.selrator.config;

import com.evrerel.flagship.features.sections.model.ScreenSize;

public final class ScreenSizeInfo {
    public float width;
    public ScreenSize screenSize;

    public final ScreenSize getScreenSize() {
        return this.screenSize;
    }

    public final float getWidth() {
        return this.width;
    }
}
