/*
 * Lays out a column's items left to right in rows of ModelHelper.GRID_UNITS grid units and emits
 * one CellInfo per next call. A plain Feature becomes a cell through the cell factory. A
 * StoryList, HomepageStory or nested Column is handed to its own iterator, which is drained before
 * the next item is read. Bottom borders of plain Feature cells are queued and emitted once a row
 * fills every unit. Each new row starts at the lowest bottom reached so far. init must run before
 * next or getBottom.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.CellInfo;
import com.evrerel.flagship.features.sections.model.Column;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.PopupItem;
import com.evrerel.flagship.features.sections.model.ScreenSize;
import com.evrerel.flagship.features.sections.model.StoryList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ColumnItemIterator extends BaseGridIterator{
    public final Iterator<Item> iterator;
    public final GridCellFactory cellFactory;


    /**
     * Grid unit index where the next item in the current row starts, from 0 up to GRID_UNITS.
     */
    public int rowLeftIdx = 0;
    /**
     * Largest cell bottom seen so far; starts at top and becomes the next row's top in newRow.
     */
    public int rowBottom;
    public int rowCount = 0;
    /**
     * Top of the current row; getBottom reports it, and after the final newRow it equals
     * rowBottom.
     */
    public int bottom;
    /**
     * Unit boundary offsets relative to left; getSegmentWidth reads up to index GRID_UNITS, so it
     * needs GRID_UNITS + 1 entries.
     */
    public int[] gridBorders;
    /**
     * Nested iterator still being drained, or a queued border iterator; null means the next call
     * reads a new item.
     */
    public GridIterator currentColumnIterator;

    /**
     * When set, the column's last item gets no bottom border, and a nested last Column inherits
     * this.
     */
    public boolean ignoreLastBorder = false;
    public ColumnItemIterator(ScreenSize screenSize, GridCellFactory cellFactory, Column column) {
        super(screenSize);
        this.cellFactory = cellFactory;
        List<Item> items = column.getItems();
        List<Item> filteredItems = new ArrayList<>(items.size());
        for (Item item : items) {
            // Only Feature items that are not PopupItem and have a positive width are laid out;
            // all others are dropped here.
            if (item instanceof Feature && !(item instanceof PopupItem) && getItemWidthInUnits(item) > 0) {
                filteredItems.add(item);
            }
        }
        iterator = filteredItems.iterator();

    }

    @Override
    public int getBottom() {
        checkInitialized();
        return bottom;
    }

    public int getItemWidthInUnits(Item item) {
        return ModelHelper.getItemWidthInUnits(item, screenSize);
    }

    /**
     * Pixel width of width units starting at segmentStartIdx, e.g. a start of 1 and a width of 2
     * gives gridBorders[3] - gridBorders[1].
     */
    public final int getSegmentWidth(int segmentStartIdx, int width) {
        return gridBorders[segmentStartIdx + width] - gridBorders[segmentStartIdx];
    }

    @Override
    public boolean hasNext() {
        // While a nested or border iterator is pending, its remaining cells decide; otherwise any
        // unread item does.
        return currentColumnIterator != null ? currentColumnIterator.hasNext() : iterator.hasNext();
    }

    /**
     * Border iterators for the current row's plain Feature cells, each already initialised at its
     * cell's left and bottom.
     */
    public LinkedList<GridIterator> borderBottomIteratorList = new LinkedList<>();
    public Iterator<GridIterator> borderBottomIteratorListIterator;

    @Override
    public void init(int left, int top, int width, String id) {
        super.init(left, top, width, id);
        rowBottom = top;
        gridBorders = ModelHelper.getGridBorders(width, ModelHelper.GRID_UNITS);
        newRow();
    }

    /**
     * Starts a row at the lowest bottom so far; the rowCount bump keeps the ids of cells in
     * different rows distinct.
     */
    public final void newRow() {
        rowLeftIdx = 0;
        rowCount++;

        bottom = rowBottom;
        borderBottomIteratorList.clear();
        borderBottomIteratorListIterator = null;
    }

    @Override
    public CellInfo next() {
        checkInitialized();
        CellInfo next = null;
        if (currentColumnIterator == null) {
            Item item = iterator.next();
            int widthInUnits = getItemWidthInUnits(item);
            // Wraps when the item does not fit, e.g. with rowLeftIdx at GRID_UNITS - 2 a 3-unit
            // item leaves -1, so it moves to a new row.
            if (ModelHelper.GRID_UNITS - rowLeftIdx - widthInUnits < 0) {
                newRow();
            }

            if (item instanceof StoryList) {
                currentColumnIterator = new StoryListIterator(screenSize, (StoryList) item, cellFactory);
                currentColumnIterator.init(left + gridBorders[rowLeftIdx], bottom,
                        getSegmentWidth(rowLeftIdx, widthInUnits), id + "/" + rowLeftIdx + "/" +
                        rowCount);
                next = currentColumnIterator.next();
                // A nested iterator that produced only one cell is dropped at once, so the next
                // call reads the next item.
                if (!currentColumnIterator.hasNext()) {
                    currentColumnIterator = null;
                }
            } else if(item instanceof HomepageStory){
                currentColumnIterator = new HomePageStoryIterator(screenSize, (HomepageStory) item, cellFactory,
                        iterator.hasNext() || !ignoreLastBorder);
                currentColumnIterator.init(left + gridBorders[rowLeftIdx], bottom,
                        getSegmentWidth(rowLeftIdx, widthInUnits), id + "/" + rowLeftIdx + "/" +
                        rowCount);
                next = currentColumnIterator.next();
                if (!currentColumnIterator.hasNext()) {
                    currentColumnIterator = null;
                }
            } else if (item instanceof Feature) {
                next = cellFactory.createCell(item, left + gridBorders[rowLeftIdx], bottom,
                        getSegmentWidth(rowLeftIdx, widthInUnits), id + "/" + rowLeftIdx + "/" +
                        rowCount);
                if (iterator.hasNext() || !ignoreLastBorder) {
                    GridIterator borderIterator = new BottomBorderIterator(screenSize, item, cellFactory);
                    // Border iterators with no cells are not queued; the rest sit below the cell
                    // that was just created.
                    if (borderIterator.hasNext()) {
                        borderIterator.init(next.left, next.bottom, next.getWidth(), id + "/" +
                                                                                     rowLeftIdx + "/" +
                                                                                     rowCount);
                        borderBottomIteratorList.add(borderIterator);
                    }
                }
            } else if (item instanceof Column) {
                ColumnItemIterator columnItemIterator = new ColumnItemIterator(screenSize, cellFactory, (Column) item);
                // The nested column ignores its own last border only when it is the last item here
                // and this column ignores its last border.
                columnItemIterator.ignoreLastBorder = !iterator.hasNext() && ignoreLastBorder;
                currentColumnIterator = columnItemIterator;
                currentColumnIterator.init(left + gridBorders[rowLeftIdx], bottom,
                        getSegmentWidth(rowLeftIdx, widthInUnits), id + "/" + rowLeftIdx + "/" +
                        rowCount);
                next = currentColumnIterator.next();
                if (!currentColumnIterator.hasNext()) {
                    currentColumnIterator = null;
                }
            }
            rowLeftIdx += widthInUnits;
        } else {
            next = currentColumnIterator.next();
            if (!currentColumnIterator.hasNext()) {
                currentColumnIterator = null;
            }
        }
        // Keeps rowBottom at the lowest bottom, so the next row clears every cell of this one.
        if (next != null && next.bottom > rowBottom) {
            rowBottom = next.bottom;
        }
        // Once the row is full, emit the pending bottom borders of its cells
        if ((rowLeftIdx == ModelHelper.GRID_UNITS && !borderBottomIteratorList.isEmpty()) || this instanceof ColumnSingleItemIterator) {
            if (borderBottomIteratorListIterator == null) {
                borderBottomIteratorListIterator = borderBottomIteratorList.iterator();
            }
            if (currentColumnIterator == null && borderBottomIteratorListIterator.hasNext()) {
                currentColumnIterator = borderBottomIteratorListIterator.next();
            }
        }
        // A full row, or running out of items, closes the row; a pending nested or border iterator
        // holds it open so the list is not cleared early.
        if (currentColumnIterator == null && (rowLeftIdx == ModelHelper.GRID_UNITS || !iterator.hasNext())) {
            newRow();
        }
        return next;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove is not supported");
    }
}
