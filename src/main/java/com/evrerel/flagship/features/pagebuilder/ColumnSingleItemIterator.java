/*
 * Lays out exactly one item by wrapping it in a one-item Column and reusing ColumnItemIterator.
 * Every item reports the full GRID_UNITS width, so its row fills at once, and next always checks
 * for that row's queued bottom border.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.Column;
import com.evrerel.flagship.features.sections.model.HomepageStoryCard;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.ArrayList;
import java.util.List;

public class ColumnSingleItemIterator extends ColumnItemIterator {

    public ColumnSingleItemIterator(ScreenSize screenSize, GridCellFactory cellFactory, Item item) {
        super(screenSize, cellFactory, singleItemColumn(item));

        boolean flushHorizontally = item instanceof HomepageStoryCard;
    }

    /** Wraps the given item in a column of its own. */
    private static Column singleItemColumn(Item item) {
        Column column = new Column();
        List<Item> items = new ArrayList<>();
        items.add(item);
        column.setItems(items);
        return column;
    }

    @Override
    public int getItemWidthInUnits(Item item) {
        // The superclass constructor already calls this override while filtering, so the item
        // passes the width check whatever its own width; it must still be a non-popup Feature.
        return ModelHelper.GRID_UNITS;
    }

}
