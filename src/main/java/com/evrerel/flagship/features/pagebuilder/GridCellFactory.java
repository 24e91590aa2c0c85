package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.CellInfo;
import com.evrerel.flagship.features.sections.model.Item;

/**
 * Builds every cell the grid iterators emit. Callers pass the source item along with its position,
 * width and id.
 */
public interface GridCellFactory {
    /**
     * Creates a cell at top left (left, top) with the given width and id.
     */
    CellInfo createCell(Item item, int left, int top, int width, String id);

    /** Create the border at the bottom of the cell which starts at 'top' and coincides with x. */
    CellInfo createBottomBorder(Item item, int x, int top, int width, String id);

    /** Creates a vertical border cell at the top left (x, top). */
    CellInfo createVerticalBorder(Item item, int x, int top, int height, int bottom, String id);

    /** Get the width of the vertical border. */
    int getVerticalBorderWidth();

    /**
     * Creates a label cell at (x, top) with the given width.
     */
    CellInfo createLabel(Item item, int x, int top, int width, String id);
}
