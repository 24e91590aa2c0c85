/*
 * Feature whose JSON can choose a display template for its items.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

public final class StoryList extends Feature {
    /**
     * This stays null when "item_display_template" is absent.
     */
    @SerializedName("item_display_template")
    public ItemDisplayTemplate displayTemplate;

    protected StoryList() {
        super(null, null);
    }
}
