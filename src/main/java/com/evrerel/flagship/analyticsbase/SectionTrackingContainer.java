package com.evrerel.flagship.analyticsbase;

/**
 * What a section front view or scroll reports: the section's name, its path in the sections
 * hierarchy, its directory and how far it is scrolled.
 */
public class SectionTrackingContainer {
    public String sectionName;
    public String sectionPath;
    public String directory;
    public Float percentScroll;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getSectionPath() {
        return sectionPath;
    }

    public void setSectionPath(String sectionPath) {
        this.sectionPath = sectionPath;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public Float getPercentScroll() {
        return percentScroll;
    }

    public void setPercentScroll(Float percentScroll) {
        this.percentScroll = percentScroll;
    }
}
