/*
 * Runs columns side by side like its parent and adds vertical border cells between them. The
 * border space is taken from the width before the columns are sized, and each border remembers its
 * x offset and how far down it has been drawn. Before each column cell, next emits a segment for
 * the first border lagging behind the columns' current bottom, so borders grow in pieces as the
 * columns advance. Once the columns are done, hasNext stays true until every border reaches the
 * final bottom. When iteration ends, the emitted borders get their parent-alignment flags.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.ArrayList;
import java.util.List;

public class ParallelBorderedGridIterator extends ParallelGridIterator {
    /**
     * Border cells returned so far; hasNext sets their alignment flags at the end and then clears
     * the list.
     */
    public List<SectionLayoutView.CellInfo> borders = new ArrayList();
    public final int borderOffsets[];
    public final int borderBottoms[];
    public final int borderWidth;
    public final GridCellFactory cellFactory;
    public boolean first;
    public boolean last;
    public final Item parentItem;

    public ParallelBorderedGridIterator(ScreenSize screenSize, GridCellFactory gridCellFactory, List<GridIterator> gridIterators, float[] weights, int borderWidth, Item parentItem) {
        super(screenSize, gridIterators, weights);
        this.cellFactory = gridCellFactory;
        float weightsSum = 0.0f;
        for (float weight : weights) {
            weightsSum += weight;
        }
        // A border follows every column, except the last one when the columns fill the whole width
        this.borderBottoms = new int[Math.max(0, weightsSum < 1.0f ? gridIterators.size() : gridIterators.size() - 1)];
        this.borderOffsets = new int[this.borderBottoms.length];
        this.borderWidth = borderWidth;
        this.parentItem = parentItem;
    }

    @Override
    public int getBottom() {
        // The reported bottom stays above any border that has not been extended yet; with no
        // borders it is just the columns' bottom.
        int iteratorsBottom = Integer.MAX_VALUE;
        for (int i = 0; i < this.borderBottoms.length; i++) {
            if (iteratorsBottom > this.borderBottoms[i]) {
                iteratorsBottom = this.borderBottoms[i];
            }
        }
        return Math.min(super.getBottom(), iteratorsBottom);
    }

    @Override
    public boolean hasNext() {
        boolean borderAbove;
        boolean result = super.hasNext();
        if (!result) {
            // With the columns exhausted, super.getBottom is their lowest final bottom, and any
            // border still shorter than that needs one more segment.
            int currentBottom = super.getBottom();
            boolean bordersPending = false;
            int i = 0;
            while (true) {
                if (i >= this.borderBottoms.length) {
                    borderAbove = false;
                    break;
                } else if (this.borderBottoms[i] < currentBottom) {
                    borderAbove = true;
                    break;
                } else {
                    i++;
                }
            }
            if (borderAbove) {
                bordersPending = true;
            }
            result = bordersPending;
        }
        if (!result) {
            // Reached only when nothing is left: a border starting at this iterator's top is
            // aligned to the parent top if first is set, and one reaching the final bottom is
            // aligned to the parent bottom if last is set.
            for (SectionLayoutView.CellInfo b : this.borders) {
                b.alignWithParentTop = this.top == b.top && this.first;
                b.alignWithParentBottom = super.getBottom() == b.bottom && this.last;
            }
            this.borders.clear();
        }
        return result;
    }

    @Override
    public void initChildren(int gridLeftOffset, int gridTopOffset, int gridWidth) {
        int i = 0;
        while (i < this.borderBottoms.length) {
            // Every border starts at the grid top with zero length.
            this.borderBottoms[i] = gridTopOffset;
            i++;
        }
        // Width 300, one border of width 10 and weights 0.5 and 0.5 give columns of width 145 at x
        // 0 and x 155, with the border at x 145.
        int childWidth = Math.max(0, gridWidth - (this.borderBottoms.length * this.borderWidth));
        int j = 0;
        int leftOffset = gridLeftOffset;
        for (int columnIndex = 0; columnIndex < this.iterators.size(); columnIndex++) {
            GridIterator iterator = this.iterators.get(columnIndex);
            // Weights apply to the width left after the borders, not to the full grid width.
            int w = Math.round(this.weights[columnIndex] * ((float) childWidth));
            iterator.init(leftOffset, gridTopOffset, w, this.id + "/" + columnIndex);
            leftOffset += w;
            // Only as many columns as there are borders record an offset, so with size minus one
            // borders the last column has none.
            if (j < this.borderOffsets.length) {
                this.borderOffsets[j] = leftOffset;
                j++;
            }
            leftOffset += this.borderWidth;
        }
    }

    @Override
    public SectionLayoutView.CellInfo next() {
        // While columns have cells this is the smallest bottom among them, which bounds how far a
        // border may be drawn.
        int currentBottom = super.getBottom();
        SectionLayoutView.CellInfo verticalBorder = null;
        int i = 0;
        // Extend the first vertical border lagging behind the columns before returning further cells
        while (true) {
            if (i >= this.borderBottoms.length) {
                break;
            } else if (this.borderBottoms[i] < currentBottom) {
                // The segment runs from the border's last bottom down to currentBottom, so 0 to
                // 120 gives height 120 and the border's bottom becomes 120.
                verticalBorder = this.cellFactory.createVerticalBorder(this.parentItem, this.borderOffsets[i], this.borderBottoms[i], this.borderWidth, currentBottom - this.borderBottoms[i], this.id + "/" + i + "/verticalborder");
                this.borderBottoms[i] = currentBottom;
                this.borders.add(verticalBorder);
                break;
            } else {
                i++;
            }
        }
        if (verticalBorder == null) {
            // No border lags, so the next column cell is returned.
            return super.next();
        }
        return verticalBorder;
    }
}
