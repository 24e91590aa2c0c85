/*
 * Wraps a chain's grid layout in one GridIterator and optionally follows it with the chain's
 * bottom border. The constructor calls createMainIterator, which builds the grid iterator through
 * makeGrid. When the chain has a bottom border and ignoreLastBorder is false, it appends a
 * BottomBorderIterator, and a SequenceGridIterator emits the border cells after every grid cell.
 * init, hasNext, next and getBottom all forward to that delegate, so the wrapper's placement
 * reaches it only through init.
 */
package com.evrerel.flagship.features.pagebuilder;

import androidx.transition.ViewGroupUtilsApi14;

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.CellInfo;
import com.evrerel.flagship.features.sections.model.BorderStyle;
import com.evrerel.flagship.features.sections.model.Chain;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.ArrayList;
import java.util.List;

/**
 * An iterator wrapper around the chain's grid which puts in a bottom border if the
 * chain has one.
 */
public class ChainIterator extends BaseGridIterator {
    public final Chain chain;
    public final GridCellFactory cellFactory;
    /**
     * Delegate that all iteration forwards to; it is replaced each time createMainIterator runs.
     */
    public GridIterator chainIterator;

    /**
     * Read only inside createMainIterator, which the constructor has already run before a caller
     * can assign this field.
     */
    public boolean ignoreLastBorder = false;
    public ChainIterator(ScreenSize screenSize, GridCellFactory cellFactory, Chain chain) {
        super(screenSize);

        this.cellFactory = cellFactory;
        this.chain = chain;

        createMainIterator(screenSize, cellFactory, chain);
    }


    public final void createMainIterator(ScreenSize screenSize, GridCellFactory cellFactory,
                                    Chain chain) {
        // A null style and BORDER_BOTTOM_STYLE_NONE both count as no border.
        boolean hasBorder = chain.getBorderBottomStyle() != null &&
                chain.getBorderBottomStyle() != BorderStyle.BORDER_BOTTOM_STYLE_NONE;
        final List<GridIterator> segments = new ArrayList<>(3);
        // The last argument is true when a border follows or when borders are ignored.
        segments.add(ViewGroupUtilsApi14.makeGrid(
                ModelHelper.GRID_UNITS, chain, screenSize, cellFactory, hasBorder || ignoreLastBorder));
        if (hasBorder && !ignoreLastBorder) {
            segments.add(new BottomBorderIterator(screenSize, chain, cellFactory));
        }

        // With no border segment the grid iterator is used directly, without a sequence wrapper.
        chainIterator = segments.size() == 1 ?
        segments.get(0) : new SequenceGridIterator(screenSize, segments);
    }


    @Override
    public int getBottom() {
        return chainIterator.getBottom();
    }

    @Override
    public boolean hasNext() {
        return chainIterator.hasNext();
    }

    @Override
    public void init(int left, int top, int width, String id) {
        super.init(left, top, width, id);
        // Passes the id stored by the base init, so the delegate's cell ids derive from the same
        // value as this iterator's.
        chainIterator.init(left, top, width, this.id);
    }

    @Override
    public CellInfo next() {
        return chainIterator.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
