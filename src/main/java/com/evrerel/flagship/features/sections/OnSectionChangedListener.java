package com.evrerel.flagship.features.sections;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;

/**
 * Told when a section front has shown a page.
 */
public interface OnSectionChangedListener {
    void onPageResponseSuccess(String section, String adUnit, PageBuilderAPIResponse resp);
}
