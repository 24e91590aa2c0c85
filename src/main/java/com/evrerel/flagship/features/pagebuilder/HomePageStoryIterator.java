/*
 * Lays out one homepage story as a vertical run of grid cells. The constructor flattens the story
 * into a list: an optional label cell, then one story cell per feature item, each followed by a
 * border wrapper. The wrapper is feed-style between items, and bottom-style after the last one
 * only when bottomBorder is set. After init, each next call passes the current list entry to the
 * cell factory at the running bottom, then moves that bottom to the returned cell's bottom, so
 * cells stack without gaps. Three feature items, a label and bottomBorder true give seven entries:
 * label, story, feed border, story, feed border, story, bottom border.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.evrerel.flagship.features.sections.model.HomepageStory;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class HomePageStoryIterator extends BaseGridIterator {
    public final GridCellFactory cellFactory;
    public int idx = 0;
    public final List<Item> items;
    public int bottom;

    /**
     * Marks the slot where the story's label is drawn once as its own cell; it carries the whole
     * story so the factory can read the label from it.
     */
    public static class ForceLabelItem extends Item {
        public final HomepageStory homepageStory;

        public ForceLabelItem(HomepageStory homepageStory) {
            this.homepageStory = homepageStory;
        }

        /**
         * Lets equals reject subclasses that narrow equality: both sides must accept each other
         * before fields are compared.
         */
        public boolean canEqual(Object o) {
            return o instanceof ForceLabelItem;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof ForceLabelItem)) {
                return false;
            }
            ForceLabelItem other = (ForceLabelItem) o;
            if (!other.canEqual(this)) {
                return false;
            }
            if (!super.equals(o)) {
                return false;
            }
            return this.homepageStory == null ? other.homepageStory == null : this.homepageStory.equals(other.homepageStory);
        }

        @Override
        public int hashCode() {
            // Combines the superclass hash with the story hash, using 43 for a null story, so
            // equal items hash alike.
            return super.hashCode() * 59 + (this.homepageStory == null ? 43 : this.homepageStory.hashCode());
        }
    }

    public HomePageStoryIterator(ScreenSize screenSize, HomepageStory story, GridCellFactory gridCellFactory, boolean bottomBorder) {
        super(screenSize);
        this.items = new ArrayList(story.getItems().size() * 2);
        // A story with several items shows its label once, as a separate cell on top
        boolean forceLabel = story.getItems().size() > 1 && story.getLabel() != null;
        if (forceLabel) {
            this.items.add(new ForceLabelItem(story));
        }
        BorderItemWrapper feedWrapper = new BorderItemWrapper(story.getFeedBorderBottomStyle());
        BorderItemWrapper bottomBorderWrapper = new BorderItemWrapper(story.getBorderBottomStyle());
        this.cellFactory = gridCellFactory;
        for (int i = 0; i < story.getItems().size(); i++) {
            BaseFeatureItem item = story.getItems().get(i);
            // Entries that are not a FeatureItem get no story cell, yet the border step below
            // still runs for their index.
            if (item instanceof FeatureItem) {
                // Each feature item gets its own story built from the parent, holding just that
                // item.
                HomepageStory homepageStory = new HomepageStory(story);
                homepageStory.setItem((FeatureItem) item);
                this.items.add(homepageStory);
                // The label already has its own cell, so it is cleared on each per-item story to
                // keep it from being drawn again.
                if (forceLabel) {
                    homepageStory.setLabel(null);
                }
            }
            // Feed borders separate consecutive items; the final index gets the bottom border
            // instead, or nothing when bottomBorder is false.
            if (i < story.getItems().size() - 1) {
                this.items.add(feedWrapper);
            } else if (bottomBorder) {
                this.items.add(bottomBorderWrapper);
            }
        }
    }

    @Override
    public void init(int gridLeftOffset, int gridTopOffset, int gridWidth, String id) {
        super.init(gridLeftOffset, gridTopOffset, gridWidth, id);
        // Cells start at the grid top; bottom then tracks the end of the last returned cell.
        this.bottom = gridTopOffset;
    }

    @Override
    public int getBottom() {
        return this.bottom;
    }

    @Override
    public boolean hasNext() {
        return this.idx < this.items.size();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public SectionLayoutView.CellInfo next() {
        checkInitialized();
        if (this.idx >= this.items.size()) {
            throw new NoSuchElementException();
        }
        Item item = this.items.get(this.idx);
        // Label cells use the iterator id itself, while other cells add the list index, so id "s"
        // at index 2 gives "s/2", or "s/2/bottomborder" for a border.
        SectionLayoutView.CellInfo cellInfo = item instanceof ForceLabelItem ? this.cellFactory.createLabel(((ForceLabelItem) item).homepageStory, this.left, this.bottom, this.width, this.id) : item instanceof BorderItemWrapper ? this.cellFactory.createBottomBorder(item, this.left, this.bottom, this.width, this.id + "/" + this.idx + "/bottomborder") : this.cellFactory.createCell(item, this.left, this.bottom, this.width, this.id + "/" + this.idx);
        this.idx++;
        // The next cell starts where this one ends.
        this.bottom = cellInfo.bottom;
        return cellInfo;
    }
}
