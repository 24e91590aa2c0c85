/*
 * An Item that holds a nested list of child Items.
 */
package com.evrerel.flagship.features.sections.model;

import java.util.List;

import kotlin.collections.EmptyList;

public class Container extends Item {

    /**
     * Never returns null. A missing list becomes Kotlin's read-only EmptyList; otherwise the
     * stored list itself is returned, not a copy.
     */
    public final List<Item> getItems() {
        List<? extends Item> list = this.items;
        return list == null ? EmptyList.INSTANCE : (List<Item>) list;
    }

    public final void setItems(List<? extends Item> items) {
        this.items = items;
    }

    public List<? extends Item> items;

}
