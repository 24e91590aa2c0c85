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

    /** The pager of the section fronts on screen, or null. */
    com.evrerel.flagship.features.sections.SectionsPagerView getPager();

    void onPageChanged(int position);

    void onPageScrollFinished(int offset);

    void onTitleChanged(Object pager, String sectionLongPath, String sectionName, String sectionPath, String adUnit);

    void logExtras(String extras);
}
