/*
 * A GridIterator that yields no cells. hasNext is always false, and next throws
 * NoSuchElementException. getBottom returns the top given to init, so content placed after it
 * starts at the same height. init must run first, because getBottom checks that the iterator was
 * initialised.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.CellInfo;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.NoSuchElementException;

/**
 * An iterator which has no elements.
 */
public class EmptyGridIterator extends BaseGridIterator {

    public EmptyGridIterator(ScreenSize screenSize) {
        super(screenSize);
    }

    @Override
    public int getBottom() {
        checkInitialized();
        return top;
    }

    @Override
    public void init(int left, int top, int width, String id) {
        super.init(left, top, width, id);
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public CellInfo next() {
        throw new NoSuchElementException("iterator has reached the end of the sequence");
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
