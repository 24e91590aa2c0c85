package com.evrerel.flagship.features.sections.model;

/**
 * One story of a story list, shown as a homepage story.
 */
public final class StoryListStory extends HomepageStory {
    public StoryListStory() {
        super(null, null);
    }
}
