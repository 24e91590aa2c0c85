/*
 * Plain JUnit with no Android runner. Each test parses a page's JSON with Mapper.gson and hands
 * its region container and a fake GridCellFactory to PageIterator. It then iterates the cells,
 * keeping only feature cells, and checks their edges on a 1200 px grid, where one of the 12 units
 * is 100 px. It also checks how ModelHelper rounds a width into unit borders.
 */
package com.evrerel.flagship.features.pagebuilder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evrerel.flagship.features.pagebuilder.SectionLayoutView.CellInfo;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.Mapper;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** How the page builder places a page's features on the 12-unit grid. */
public class PageGridTest {

    /** Every feature cell is 100 px high; borders and labels are not asked for here. */
    private static final GridCellFactory CELLS = new GridCellFactory() {
        // Type 0 marks a feature cell; layout() keeps only these. Borders use 1, 2 and 3 labels.
        @Override public CellInfo createCell(Item item, int left, int top, int width, String id) {
            // The fields are read back as id, type, data, then left, top, right, bottom.
            return new CellInfo(id, 0, item, left, top, left + width, top + 100);
        }
        @Override public CellInfo createBottomBorder(Item item, int x, int top, int width, String id) {
            // A bottom border is 1 px high, which is why a cell below one starts at 101.
            return new CellInfo(id, 1, item, x, top, x + width, top + 1);
        }
        @Override public CellInfo createVerticalBorder(Item item, int x, int top, int height, int bottom, String id) {
            return new CellInfo(id, 2, item, x, top, x + height, bottom);
        }
        @Override public int getVerticalBorderWidth() {
            // Zero width means vertical borders take no room, so column edges stay on whole
            // multiples of 100 px.
            return 0;
        }
        @Override public CellInfo createLabel(Item item, int x, int top, int width, String id) {
            return new CellInfo(id, 3, item, x, top, x + width, top + 20);
        }
    };

    /**
     * For example, column(4, "c") yields a column 4 units wide on medium screens and 12 on small,
     * holding one "other" feature named "c".
     */
    private static String column(int medium, String... features) {
        StringBuilder items = new StringBuilder();
        for (String f : features) {
            items.append(items.length() > 0 ? "," : "").append("{\"item_type\":\"other\",\"feature_name\":\"").append(f).append("\"}");
        }
        return "{\"item_type\":\"column\",\"widths\":{\"medium\":" + medium + ",\"small\":12},\"items\":[" + items + "]}";
    }

    private static List<CellInfo> layout(ScreenSize size, String... columns) {
        // The columns are wrapped in one chain inside the "main-content" region, as the parser
        // expects.
        PageBuilderAPIResponse page = Mapper.gson.fromJson("{\"name\":\"home\",\"layout\":\"l\",\"checksum\":\"c\","
                + "\"last_modified\":\"m\",\"regions\":{\"main-content\":{\"location\":\"main\",\"items\":["
                + "{\"item_type\":\"chain\",\"chain_type\":\"t\",\"chain_name\":\"n\",\"items\":["
                + String.join(",", columns) + "]}]}}}", PageBuilderAPIResponse.class);
        PageIterator iterator = new PageIterator(size, page.getRegionsContainer(), CELLS, true);
        // The grid starts at 0,0 and is 1200 px wide, so an 8-unit column spans 0 to 800.
        iterator.init(0, 0, 1200, "page");
        List<CellInfo> cells = new ArrayList<>();
        while (iterator.hasNext()) {
            CellInfo cell = iterator.next();
            // The iterator may yield null, and border or label cells are not compared.
            if (cell != null && cell.type == 0) {
                cells.add(cell);
            }
        }
        return cells;
    }

    private static String names(List<CellInfo> cells) {
        StringBuilder names = new StringBuilder();
        for (CellInfo cell : cells) {
            // data is the item handed to createCell, which is a Feature for these cells.
            names.append(names.length() > 0 ? "," : "").append(((Feature) cell.data).getFeatureName());
        }
        return names.toString();
    }

    @Test
    public void columnsShareARowByTheirWidthsAndAColumnThatNoLongerFitsStartsTheNextRow() {
        // 8 + 4 = 12 fills the first row, so the 6-unit column cannot fit there and starts a new
        // row.
        List<CellInfo> cells = layout(ScreenSize.MEDIUM, column(8, "a", "b"), column(4, "c"), column(6, "d"));

        assertEquals(4, cells.size());
        // side-by-side columns are filled top-down together: a, then c, then b
        assertEquals("a,c,b,d", names(cells));
        CellInfo a = cells.get(0), c = cells.get(1), b = cells.get(2), d = cells.get(3);
        assertArrayEquals(new int[] {0, 0, 800}, new int[] {a.left, a.top, a.right});
        // the second feature of the 8-unit column goes below the first
        assertArrayEquals(new int[] {0, 100, 800}, new int[] {b.left, b.top, b.right});
        // Column c begins where the 8-unit column ends, at 800, and runs to 1200.
        assertArrayEquals(new int[] {800, 0, 1200}, new int[] {c.left, c.top, c.right});
        // the 6-unit column starts a new row under the tallest column of the first one
        assertArrayEquals(new int[] {0, 200, 600}, new int[] {d.left, d.top, d.right});
    }

    @Test
    public void aStoryListThatFillsARowBesideABorderedFeatureKeepsAllItsStories() {
        // The outer column gives no width; each child asks for 6 units, and the first one has a
        // bottom border.
        List<CellInfo> cells = layout(ScreenSize.MEDIUM, "{\"item_type\":\"column\",\"items\":["
                + "{\"item_type\":\"other\",\"widths\":{\"medium\":6},\"border_bottom_style\":\"hairline\"},"
                + "{\"item_type\":\"section/story-list\",\"widths\":{\"medium\":6},\"items\":["
                + "{\"headline\":{\"text\":\"One\"}},{\"headline\":{\"text\":\"Two\"}}]}]}");

        // Three feature cells: the bordered feature and the list's two stories.
        assertEquals(3, cells.size());
        // the list's second story goes below its first (and the border between them), beside the feature
        assertArrayEquals(new int[] {600, 101, 1200}, new int[] {cells.get(2).left, cells.get(2).top, cells.get(2).right});
    }

    @Test
    public void onASmallScreenEveryColumnSpansTheWholeGrid() {
        // Each column's small width is 12, so both span 0 to 1200 and stack, with c starting at
        // 100 below a.
        List<CellInfo> cells = layout(ScreenSize.SMALL, column(8, "a"), column(4, "c"));

        assertEquals(2, cells.size());
        assertArrayEquals(new int[] {0, 0, 1200}, new int[] {cells.get(0).left, cells.get(0).top, cells.get(0).right});
        assertArrayEquals(new int[] {0, 100, 1200}, new int[] {cells.get(1).left, cells.get(1).top, cells.get(1).right});
    }

    @Test
    public void gridBordersSplitTheWidthIntoRoundedUnits() {
        // 100 / 3 gives 33.33 per unit, so the borders at 33.33, 66.67 and 100 round to 33, 67 and
        // 100.
        assertArrayEquals(new int[] {0, 33, 67, 100}, ModelHelper.getGridBorders(100, 3));
    }
}
