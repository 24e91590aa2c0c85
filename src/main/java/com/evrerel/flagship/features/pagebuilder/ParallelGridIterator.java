/*
 * Runs several child grid iterators side by side as columns, each given a share of the width by
 * its weight. Cells are interleaved: hasNext and next first move to the initialized column with
 * cells left whose bottom is smallest, so output advances down the page across all columns rather
 * than one column at a time. getBottom reports how far the block is complete. init must be called
 * before next so that every column gets its position and width.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class ParallelGridIterator extends BaseGridIterator {
    public int currIdx;
    public final List<GridIterator> iterators;
    public final float[] weights;

    public ParallelGridIterator(ScreenSize screenSize, List<GridIterator> gridIterators, float[] weights) {
        super(screenSize);
        // Weights are checked against the list including null entries; extra weights beyond the
        // list are allowed.
        if (weights.length < gridIterators.size()) {
            throw new IllegalArgumentException("weight must be specified for all iterators");
        }
        int size = gridIterators.size();
        for (int i = 0; i < size; i++) {
            if (weights[i] < 0.0f) {
                throw new IllegalArgumentException("weight[" + i + "] is les then 0 (" + weights[i] + ")");
            }
        }
        // The clone is then compacted: null iterators are dropped and later weights shift down, so
        // weights[i] belongs to iterators.get(i). For A, null, B with weights 0.3, 0.3, 0.4 this
        // keeps A and B with 0.3 and 0.4.
        this.weights = weights.clone();
        this.iterators = new ArrayList(gridIterators.size());
        int j = 0;
        for (GridIterator it : gridIterators) {
            if (it != null) {
                this.weights[this.iterators.size()] = weights[j];
                this.iterators.add(it);
            }
            j++;
        }
        this.currIdx = 0;
    }

    @Override
    public void init(int gridLeftOffset, int gridTopOffset, int gridWidth, String id) {
        super.init(gridLeftOffset, gridTopOffset, gridWidth, id);
        initChildren(gridLeftOffset, gridTopOffset, gridWidth);
    }

    public void initChildren(int gridLeftOffset, int gridTopOffset, int gridWidth) {
        int accumLeftOffset = gridLeftOffset;
        int size = this.iterators.size();
        for (int i = 0; i < size; i++) {
            GridIterator iterator = this.iterators.get(i);
            // Widths are rounded per column, so they can differ from gridWidth in total: three
            // weights of 1/3 over 100 give 33 each, 99 in all.
            int w = Math.round(this.weights[i] * ((float) gridWidth));
            iterator.init(accumLeftOffset, gridTopOffset, w, this.id + "/" + i);
            accumLeftOffset += w;
        }
    }

    @Override
    public int getBottom() {
        // While any column still has cells, the bottom is the smallest bottom among those; once
        // all are done it is the largest final bottom. A finished column at 200 and an active one
        // at 150 give 150. With no columns it returns Integer.MIN_VALUE.
        boolean hasNextBlock = false;
        int minNotVisibleBottom = Integer.MAX_VALUE;
        int maxVisibleBottom = Integer.MIN_VALUE;
        for (GridIterator it : this.iterators) {
            if (it.hasNext()) {
                hasNextBlock = true;
                minNotVisibleBottom = Math.min(minNotVisibleBottom, it.getBottom());
            } else {
                maxVisibleBottom = Math.max(maxVisibleBottom, it.getBottom());
            }
        }
        return hasNextBlock ? minNotVisibleBottom : maxVisibleBottom;
    }

    /**
     * Picks the initialized child with remaining cells whose bottom is the highest,
     * or keeps the given index when there is none.
     */
    public final int moveIndex(int currIdx) {
        if (this.iterators.isEmpty()) {
            return currIdx;
        }
        int retIdx = currIdx;
        int minBottom = Integer.MAX_VALUE;
        int i = 0;
        for (GridIterator gridIterator : this.iterators) {
            // Strict comparison keeps the earliest column on ties, and the cast requires every
            // child to be a BaseGridIterator.
            if (gridIterator.hasNext() && ((BaseGridIterator) gridIterator).isInitialized && gridIterator.getBottom() < minBottom) {
                minBottom = gridIterator.getBottom();
                retIdx = i;
            }
            i++;
        }
        return retIdx;
    }

    @Override
    public boolean hasNext() {
        this.currIdx = moveIndex(this.currIdx);
        // With no columns, or when the kept column has no cells, this is false.
        return this.currIdx >= 0 && this.currIdx < this.iterators.size() && this.iterators.get(this.currIdx).hasNext();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("deletion is not supported");
    }

    @Override
    public SectionLayoutView.CellInfo next() {
        checkInitialized();
        // The same column choice as in hasNext is made again, so next works even when hasNext was
        // not called first.
        this.currIdx = moveIndex(this.currIdx);
        if (this.currIdx < 0 || this.currIdx >= this.iterators.size()) {
            throw new NoSuchElementException("");
        }
        return this.iterators.get(this.currIdx).next();
    }
}
