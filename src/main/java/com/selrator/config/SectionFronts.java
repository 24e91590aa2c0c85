/*
 * Holds the section base URL and an array of width entries per screen size.
 */
package com.selrator.config;

public final class SectionFronts {
    public String sectionUrl;
    public ScreenSizeInfo[] screenSizeConfigs;

    public final ScreenSizeInfo[] getScreenSizeConfigs() {
        return this.screenSizeConfigs;
    }

    public final String getSectionUrl() {
        return this.sectionUrl;
    }
}
