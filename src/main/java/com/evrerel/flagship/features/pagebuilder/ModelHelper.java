package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.Gravity;

import com.evrerel.flagship.features.sections.model.Alignment;
import com.evrerel.flagship.features.sections.model.Dimensions;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.ScreenSize;
import com.evrerel.flagship.features.sections.model.Signature;
import com.evrerel.flagship.features.sections.model.Size;

/**
 * Reads the page-builder model for layout: grid widths, alignments and text sizes.
 */
public final class ModelHelper {
    /** The grid is 12 units wide. */
    public static final int GRID_UNITS = 12;

    private ModelHelper() {
    }

    /**
     * The item's width on the 12-unit grid for the screen size, from its widths; an item without
     * a width for that size spans the whole grid.
     */
    public static int getItemWidthInUnits(Item item, ScreenSize screenSize) {
        Dimensions widths = item == null ? null : item.getWidths();
        Integer units = null;
        if (widths != null && screenSize != null) {
            switch (screenSize) {
                case XSMALL:
                    units = widths.getXSmall();
                    break;
                case SMALL:
                    units = widths.getSmall();
                    break;
                case MEDIUM:
                    units = widths.getMedium();
                    break;
                case LARGE:
                    units = widths.getLarge();
                    break;
                case XLARGE:
                    units = widths.getXLarge();
                    break;
            }
        }
        return units == null ? GRID_UNITS : Math.min(GRID_UNITS, units);
    }

    /**
     * The x of each of the units + 1 grid lines across width pixels, rounded; for example width
     * 100 and 4 units give 0, 25, 50, 75, 100.
     */
    public static int[] getGridBorders(int width, int units) {
        int[] borders = new int[units + 1];
        for (int i = 0; i <= units; i++) {
            borders[i] = Math.round(i * width / (float) units);
        }
        return borders;
    }

    /** The gravity of a text alignment; inherited or missing alignment is the start. */
    public static int getGravity(Alignment alignment) {
        if (alignment == Alignment.CENTER) {
            return Gravity.CENTER_HORIZONTAL;
        }
        if (alignment == Alignment.RIGHT) {
            return Gravity.END;
        }
        return Gravity.START;
    }

    /** The gravity of a feature's text alignment; other items align to the start. */
    public static int getItemAlignment(Item item) {
        return getGravity(item instanceof Feature ? ((Feature) item).getTextAlignment() : null);
    }

    /**
     * The multiplier for a text size from the given array of floats, indexed by size from
     * xx-small up; a missing size or entry gives 1.
     */
    public static float getFontSizeMultiplier(Context context, Size size, int arrayRes) {
        if (size == null) {
            return 1f;
        }
        TypedArray multipliers = context.getResources().obtainTypedArray(arrayRes);
        try {
            return multipliers.getFloat(size.ordinal(), 1f);
        } finally {
            multipliers.recycle();
        }
    }

    /** Whether a signature has neither a byline nor a time to show. */
    public static boolean isEmpty(Signature signature) {
        return signature == null
                || (TextUtils.isEmpty(signature.getByLine()) && TextUtils.isEmpty(signature.getTimestamp()));
    }
}
