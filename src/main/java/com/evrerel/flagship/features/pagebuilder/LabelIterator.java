/*
 * Yields exactly one cell: the label for the given item, placed at the grid's left and top with
 * the full grid width. After that single next call, hasNext is false and bottom has grown from the
 * grid top by the label's height, which is where following content can start.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.NoSuchElementException;

public class LabelIterator extends BaseGridIterator {
    public final GridCellFactory cellFactory;
    public int bottom = 0;
    public boolean hasNext = true;
    public final Item labelContainer;

    public LabelIterator(GridCellFactory gridCellFactory, Item labelContainer, ScreenSize screenSize) {
        super(screenSize);
        this.cellFactory = gridCellFactory;
        this.labelContainer = labelContainer;
    }

    @Override
    public void init(int gridLeftOffset, int gridTopOffset, int gridWidth, String id) {
        super.init(gridLeftOffset, gridTopOffset, gridWidth, id);
        this.bottom = gridTopOffset;
    }

    @Override
    public int getBottom() {
        return this.bottom;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public SectionLayoutView.CellInfo next() {
        checkInitialized();
        if (!this.hasNext) {
            throw new NoSuchElementException();
        }
        // Cleared before the factory call, so even a failing call leaves no second label to
        // produce.
        this.hasNext = false;
        SectionLayoutView.CellInfo resultCell = this.cellFactory.createLabel(this.labelContainer, this.left, this.top, this.width, this.id);
        // bottom starts at gridTopOffset from init, so a label of height 40 at top 100 gives
        // bottom 140.
        this.bottom += resultCell.getHeight();
        return resultCell;
    }
}
