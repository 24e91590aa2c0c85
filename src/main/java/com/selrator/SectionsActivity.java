package com.selrator;

import com.selrator.config.Section;

/**
 * The activity that opens a section picked in the sections menu or in search.
 */
public interface SectionsActivity {

    void openSection(String url, String title);

    void openCustomSection(Section section);

    /** Makes the fragment that shows one section front. */
    DefaultSectionFragmentFactory getSectionFragmentFactory();
}
