package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.CellInfo;

import java.util.Iterator;

/**
 * init must be called before iterating. Implementations here verify this with checkInitialized.
 */
public interface GridIterator extends Iterator<CellInfo> {
    /** Initialize the iterator with the given left, top, width and id. */
    void init(int left, int top, int width, String id);

    /**
     * After creating all the elements using this iterator, get the bottom of the last element.
     */
    int getBottom();
}
