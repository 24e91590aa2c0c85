/*
 * Turns a page's regions into one vertical stream of grid cells. The constructor builds one grid
 * iterator per region group and chains them in a SequenceGridIterator; absent regions are skipped.
 * In single-column mode the top, main, bottom and right-rail regions follow one another. Otherwise
 * the main region and right rail are grouped so they can share rows side by side. hasNext and next
 * initialize that sequence on first use with the geometry and id this iterator received in init,
 * then pass every call through, and getBottom reports the sequence's bottom.
 */
package com.evrerel.flagship.features.pagebuilder;

import androidx.transition.ViewGroupUtilsApi14;

import com.evrerel.flagship.features.sections.model.Region;
import com.evrerel.flagship.features.sections.model.RegionsContainer;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PageIterator extends BaseGridIterator {
    public final GridCellFactory cellFactory;
    public final GridIterator mainIterator;

    public PageIterator(ScreenSize screenSize, RegionsContainer regionsContainer, GridCellFactory gridCellFactory, boolean singleColumn) {
        super(screenSize);
        this.cellFactory = gridCellFactory;
        if (singleColumn) {
            // The right rail is stacked below the other regions
            List<GridIterator> gridIterators = new LinkedList<>();
            GridIterator topIterator = initRegionGroupIterator(regionsContainer.getTopRegion());
            if (topIterator != null) {
                gridIterators.add(topIterator);
            }
            GridIterator mainRegionIterator = initRegionGroupIterator(regionsContainer.getMainRegion());
            if (mainRegionIterator != null) {
                gridIterators.add(mainRegionIterator);
            }
            GridIterator bottomIterator = initRegionGroupIterator(regionsContainer.getBottomRegion());
            if (bottomIterator != null) {
                gridIterators.add(bottomIterator);
            }
            GridIterator rightRailIterator = initRegionGroupIterator(regionsContainer.getRightRail());
            if (rightRailIterator != null) {
                gridIterators.add(rightRailIterator);
            }
            this.mainIterator = new SequenceGridIterator(this.screenSize, gridIterators);
            // The early return keeps the two-column setup below from running, so mainIterator is
            // assigned once.
            return;
        }
        // The right rail is laid out next to the main region
        List<GridIterator> gridIterators = new LinkedList<>();
        GridIterator topIterator = initRegionGroupIterator(regionsContainer.getTopRegion());
        if (topIterator != null) {
            gridIterators.add(topIterator);
        }
        // Passing both regions lets initRegionGroupIterator place them in one row when their
        // widths fit together.
        GridIterator mainAndRailIterator = initRegionGroupIterator(regionsContainer.getMainRegion(), regionsContainer.getRightRail());
        if (mainAndRailIterator != null) {
            gridIterators.add(mainAndRailIterator);
        }
        GridIterator bottomIterator = initRegionGroupIterator(regionsContainer.getBottomRegion());
        if (bottomIterator != null) {
            gridIterators.add(bottomIterator);
        }
        this.mainIterator = new SequenceGridIterator(this.screenSize, gridIterators);
    }

    @Override
    public int getBottom() {
        return this.mainIterator.getBottom();
    }

    @Override
    public boolean hasNext() {
        // Either hasNext or next may come first, so both initialize the sequence lazily; the cast
        // relies on mainIterator being a BaseGridIterator to read isInitialized.
        if (!((BaseGridIterator) this.mainIterator).isInitialized) {
            this.mainIterator.init(this.left, this.top, this.width, this.id);
        }
        return this.mainIterator.hasNext();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove is not supported");
    }

    /**
     * Regions that fit together into the 12-unit grid width are iterated in parallel,
     * a region that does not fit anymore starts a new row.
     */
    public final GridIterator initRegionGroupIterator(Region... regions) {
        // A null array or a single null region yields no iterator, which the constructor then
        // skips.
        if (regions == null) {
            return null;
        }
        if (regions.length == 1) {
            if (regions[0] == null) {
                return null;
            }
            return ViewGroupUtilsApi14.makeGrid(ModelHelper.GRID_UNITS, regions[0], this.screenSize, this.cellFactory, false);
        }
        // Regions are packed greedily into rows: currentSum is the room left in the current row,
        // subList holds that row's grids, and weights holds each non-null region's share of the
        // full width in order.
        List<GridIterator> gridIterators = new LinkedList<>();
        int currentSum = ModelHelper.GRID_UNITS;
        List<GridIterator> subList = new ArrayList(regions.length);
        float[] weights = new float[regions.length];
        int totalNonEmptyRegions = 0;
        for (Region region : regions) {
            if (region != null) {
                int regionWidth = ModelHelper.getItemWidthInUnits(region, this.screenSize);
                weights[totalNonEmptyRegions] = ((float) regionWidth) / ModelHelper.GRID_UNITS;
                totalNonEmptyRegions++;
                // With a 12-unit grid, widths 8 and 4 fit: the room drops to 4, then 0, and one
                // parallel row gets weights 8/12 and 4/12. Widths 12 and 4 do not: the second
                // region finds 0 units left, so the first is closed as its own row and the second
                // starts a new one.
                if (currentSum < regionWidth) {
                    int regionCounter = subList.size();
                    // A row holding one region is added directly, without a parallel wrapper.
                    if (regionCounter == 1) {
                        gridIterators.add(subList.get(0));
                    } else if (regionCounter > 1) {
                        float[] subWeights = new float[regionCounter];
                        // The current region is already counted but not part of subList
                        System.arraycopy(weights, totalNonEmptyRegions - 1 - regionCounter, subWeights, 0, regionCounter);
                        gridIterators.add(new ParallelGridIterator(this.screenSize, new LinkedList(subList), subWeights));
                    }
                    subList.clear();
                    currentSum = ModelHelper.GRID_UNITS;
                }
                subList.add(ViewGroupUtilsApi14.makeGrid(ModelHelper.GRID_UNITS, region, this.screenSize, this.cellFactory, false));
                currentSum -= regionWidth;
            }
        }
        // The last row is still open after the loop; its weights are the last subList.size()
        // entries of weights.
        int regionCounter = subList.size();
        if (regionCounter == 1) {
            gridIterators.add(subList.get(0));
        } else if (regionCounter > 1) {
            float[] subWeights = new float[subList.size()];
            System.arraycopy(weights, totalNonEmptyRegions - subList.size(), subWeights, 0, subList.size());
            gridIterators.add(new ParallelGridIterator(this.screenSize, new LinkedList(subList), subWeights));
        }
        // One row is returned as is; several rows go into a sequence, and so does none when every
        // region is null, which gives an empty sequence rather than null.
        if (gridIterators.size() == 1) {
            return gridIterators.get(0);
        }
        return new SequenceGridIterator(this.screenSize, gridIterators);
    }

    @Override
    public SectionLayoutView.CellInfo next() {
        // This iterator must have had init called before the first next, since its geometry is
        // handed to the sequence.
        checkInitialized();
        if (!((BaseGridIterator) this.mainIterator).isInitialized) {
            this.mainIterator.init(this.left, this.top, this.width, this.id);
        }
        return this.mainIterator.next();
    }
}
