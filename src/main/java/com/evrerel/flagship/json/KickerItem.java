/*
 * TextItem that also carries a storyType string from JSON.
 */
package com.evrerel.flagship.json;

public class KickerItem extends TextItem {
    public String storyType;

    public String getStoryType() {
        return this.storyType;
    }
}
