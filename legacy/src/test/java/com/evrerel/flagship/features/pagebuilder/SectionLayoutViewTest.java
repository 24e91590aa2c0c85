/*
 * Robolectric tests of SectionLayoutView, the page view built from a parsed
 * PageBuilderAPIResponse. The usual order is update with a page, then updateScreenSize, then
 * idling the main looper so queued work runs; only after that do the inner RecyclerView
 * (section_layout_recycler) and its adapter hold cells. Breaking news bars go to a separate popup
 * container, and whether one stays closed is kept by a SharedPrefPopupTracker tied to the page's
 * name and version. The tests check recycling, scrolling, decorations, the progress cell, card
 * rows, bar closing and the first cell's bounds.
 */
package com.evrerel.flagship.features.pagebuilder;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerel.flagship.features.pagebuilder.popup.SharedPrefPopupTracker;
import com.evrerel.flagship.features.sections.model.Mapper;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.ScreenSize;

import androidx.recyclerview.widget.RecyclerView;
import com.lorvalor.android.sections.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SectionLayoutViewTest {

    private static PageBuilderAPIResponse page(String checksum) {
        // A fixed page holding a breaking news bar with one headline and one story with media, a
        // bullet blurb and a byline; only the checksum changes, so tests can hand over the same
        // version or a new one.
        return Mapper.gson.fromJson("{\"name\":\"home\",\"layout\":\"l\",\"checksum\":\"" + checksum + "\","
                + "\"last_modified\":\"m\",\"regions\":{\"main-content\":{\"location\":\"main\",\"items\":["
                + "{\"item_type\":\"chain\",\"chain_type\":\"t\",\"chain_name\":\"n\",\"items\":[{\"item_type\":\"column\",\"items\":["
                + "{\"item_type\":\"page/breaking-news-bar\",\"label\":{\"text\":\"Breaking\"},\"items\":["
                + "{\"headline\":{\"text\":\"Polls close\",\"size\":\"normal\"},\"link\":{\"url\":\"https://example.com/a\"}}]},"
                + "{\"item_type\":\"homepage/story\",\"items\":[{\"headline\":{\"text\":\"Story\",\"size\":\"large\"},"
                + "\"media\":{\"url\":\"https://example.com/i.jpg\",\"art_position\":\"left\",\"art_width\":\"4\",\"caption\":\"C\"},"
                + "\"blurbs\":{\"items\":[{\"text\":\"One\",\"type\":\"bullet\"}]},\"signature\":{\"by_line\":\"By A\"}}]}]}]}]}}}",
                PageBuilderAPIResponse.class);
    }

    private static PageBuilderAPIResponse page(String checksum, String item) {
        // The same page frame, with the caller's item JSON placed inside the one column.
        return Mapper.gson.fromJson("{\"name\":\"home\",\"layout\":\"l\",\"checksum\":\"" + checksum + "\","
                + "\"last_modified\":\"m\",\"regions\":{\"main-content\":{\"location\":\"main\",\"items\":["
                + "{\"item_type\":\"chain\",\"chain_type\":\"t\",\"chain_name\":\"n\",\"items\":[{\"item_type\":\"column\",\"items\":["
                + item + "]}]}]}}}", PageBuilderAPIResponse.class);
    }

    /** The items of {@code count} live-image cells, each with one story headed "Result i". */
    private static String liveImageItems(int count) {
        // For example, count 2 gives two live-image items, headed "Result 0" and "Result 1".
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < count; i++) {
            items.append(i > 0 ? "," : "").append("{\"item_type\":\"live-image\",\"items\":[{\"headline\":{\"text\":\"Result ").append(i).append("\"}}]}");
        }
        return items.toString();
    }

    /** A section layout view shown as an activity's content. */
    private static SectionLayoutView viewInActivity() {
        // setup() takes the activity through its start, so the view set as its content gets real
        // measure and layout passes.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SectionLayoutView view = new SectionLayoutView(activity);
        activity.setContentView(view);
        return view;
    }

    @Test
    public void aLiveImageCellScrolledBackIntoViewShowsOneStory() {
        SectionLayoutView view = viewInActivity();
        // Thirty cells are more than fit on screen, so scrolling below recycles holders.
        view.update(page("c1", liveImageItems(30)));
        view.updateScreenSize(ScreenSize.MEDIUM, true);
        // Idling runs the layout work posted by update and updateScreenSize; before this the list
        // holds no children.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = view.findViewById(R.id.section_layout_recycler);
        // Jumping to the last cell moves the first cells' holders out of view, where they are
        // reused.
        recycler.scrollToPosition(29);
        shadowOf(Looper.getMainLooper()).idle();
        // back at the top, the first cells come from holders that showed the last ones
        recycler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();

        // a holder bound again draws its new story in place of the old one, not on top of it
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // Each of these cells is a live-image cell, so each child is expected to have this
            // container.
            ViewGroup container = recycler.getChildAt(i).findViewById(R.id.container_text_only);
            int stories = 0;
            for (int j = 0; j < container.getChildCount(); j++) {
                stories += container.getChildAt(j) instanceof HomepageStoryView ? 1 : 0;
            }
            // One HomepageStoryView per cell: a rebound holder that kept its old story would count
            // 2.
            assertEquals(1, stories);
        }
    }

    @Test
    public void scrollingToACellBelowTheTopBringsThatCellToTheTop() {
        SectionLayoutView view = viewInActivity();
        view.update(page("c1", liveImageItems(30)));
        view.updateScreenSize(ScreenSize.MEDIUM, true);
        shadowOf(Looper.getMainLooper()).idle();

        // The argument is an adapter position, here the eleventh of the thirty cells.
        view.scrollTo(10);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView recycler = view.findViewById(R.id.section_layout_recycler);
        // A holder is found only for a position that is laid out, so null means the cell is not on
        // screen.
        RecyclerView.ViewHolder target = recycler.findViewHolderForAdapterPosition(10);
        assertTrue(target != null);
        // A top of 0 means the cell sits at the list's top edge, not just somewhere in view.
        assertEquals(0, target.itemView.getTop());
    }

    @Test
    public void cellsWithDecorationsKeepTheirHeightsWhileScrolling() {
        SectionLayoutView view = viewInActivity();
        RecyclerView recycler = view.findViewById(R.id.section_layout_recycler);
        // a decoration keeps 10 pixels free above and below each cell
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            // The decoration is added before the page, so it applies from the first layout on.
            @Override
            public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
                // 10 px above and 10 below take 20 px off each cell's view, as checked at the end.
                outRect.set(0, 10, 0, 10);
            }
        });
        view.update(page("c1", liveImageItems(30)));
        view.updateScreenSize(ScreenSize.MEDIUM, true);
        shadowOf(Looper.getMainLooper()).idle();
        SectionLayoutView.Adapter adapter = (SectionLayoutView.Adapter) recycler.getAdapter();
        // The first two cells are read before scrolling so their bounds can be compared after the
        // relayouts.
        SectionLayoutView.CellInfo first = adapter.getAllItems().get(0);
        SectionLayoutView.CellInfo second = adapter.getAllItems().get(1);

        // each scroll lays the cells out again
        for (int i = 0; i < 3; i++) {
            // Three 5 px scrolls, 15 px in all, each followed by idling so a layout pass runs.
            recycler.scrollBy(0, 5);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(first.bottom - first.top, adapter.getAllItems().get(0).bottom - adapter.getAllItems().get(0).top);
        assertEquals(second.top, adapter.getAllItems().get(1).top);
        // the first cell's view fills the cell but for the decoration's room
        View firstView = recycler.findViewHolderForAdapterPosition(0).itemView;
        // The cell's height includes the decoration, so the view is 20 px shorter than the cell.
        assertEquals(first.bottom - first.top - 20, firstView.getHeight());
    }

    @Test
    public void theProgressCellAtTheEndGoesOnceThePageIsBuilt() {
        SectionLayoutView view = viewInActivity();
        RecyclerView recycler = view.findViewById(R.id.section_layout_recycler);
        // six cells fill a screen and a bit: the page comes first with a progress cell below them,
        // then whole, ending with the sixth
        view.update(page("c1", liveImageItems(6)));
        // Tasks are run one at a time, stopping as soon as the adapter holds any cells or nothing
        // is left, so the rest of the build is still queued.
        view.updateScreenSize(ScreenSize.MEDIUM, true);
        while (recycler.getAdapter().getItemCount() == 0 && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // the reader goes to the end while the page is still being built
        view.scrollTo(5);
        // Idling now finishes the build, after the scroll to the sixth and last cell.
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            // Views being removed have no adapter position and are skipped.
            if (recycler.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                // No bound cell on screen may still be the progress cell.
                assertTrue(recycler.getChildViewHolder(child).getItemViewType() != SectionLayoutAdapter.ViewType.TYPE_PROGRESS.ordinal());
            }
        }
    }

    @Test
    public void aListCardShowsItsLeadAndItsRows() {
        SectionLayoutView view = viewInActivity();
        // A card with two stories: the first is shown as the lead and the second as a row.
        view.update(page("c1", "{\"item_type\":\"homepage/card\",\"items\":[{\"headline\":{\"text\":\"Lead story\"}},"
                + "{\"headline\":{\"text\":\"Second story\"}}]}"));
        view.updateScreenSize(ScreenSize.MEDIUM, true);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView recycler = view.findViewById(R.id.section_layout_recycler);
        TextView lead = recycler.findViewById(R.id.sf_card_primary);
        // trim() ignores any space around the lead text.
        assertEquals("Lead story", lead.getText().toString().trim());
        StringBuilder rows = new StringBuilder();
        ViewGroup card = recycler.findViewById(R.id.card_parent_view);
        for (int i = 0; i < card.getChildCount(); i++) {
            TextView row = card.getChildAt(i).findViewById(R.id.sf_card_headline);
            // Only visible rows that have a headline view count, so rows left empty or hidden add
            // nothing.
            if (row != null && card.getChildAt(i).getVisibility() == View.VISIBLE) rows.append(row.getText());
        }
        // The lead must not be repeated among the rows.
        assertEquals("Second story", rows.toString());
    }

    @Test
    public void aClosedBreakingNewsBarStaysClosedUntilThePageChanges() {
        // The application context is used, with no activity, since the bar is checked only in the
        // popup container.
        Context context = RuntimeEnvironment.getApplication();
        SectionLayoutView view = new SectionLayoutView(context);
        // The tracker is set before the first update, so closing the bar is recorded in shared
        // preferences.
        view.setPopupTracker(new SharedPrefPopupTracker(context));
        ViewGroup popups = view.getPopupContainer();

        view.update(page("c1"));
        // The bar appears right after update, with no screen size and no looper idling needed.
        assertEquals(1, popups.getChildCount());
        TextView text = popups.getChildAt(0).findViewById(R.id.breaking_news_text);
        // The label "Breaking" and the headline "Polls close" are joined by one space.
        assertEquals("Breaking Polls close", text.getText().toString());

        // Clicking close removes the bar from the container and marks it as closed.
        popups.getChildAt(0).findViewById(R.id.close).performClick();
        assertEquals(0, popups.getChildCount());

        // The same checksum again: the bar counts as already closed and is not added.
        view.update(page("c1"));
        assertEquals(0, popups.getChildCount());
        // a new version of the page shows its bar again
        view.update(page("c2"));
        // The bar is back for checksum c2.
        assertEquals(1, popups.getChildCount());
    }

    @Test
    public void closingABarOnPageHomeKeepsTheClosedBarOfPageHomepageClosed() {
        // The tracker is tested on its own, with pages that hold only a name and a last_modified
        // value.
        SharedPrefPopupTracker tracker = new SharedPrefPopupTracker(RuntimeEnvironment.getApplication());
        PageBuilderAPIResponse home = Mapper.gson.fromJson("{\"name\":\"home\",\"last_modified\":\"m\"}", PageBuilderAPIResponse.class);
        PageBuilderAPIResponse homepage = Mapper.gson.fromJson("{\"name\":\"homepage\",\"last_modified\":\"m\"}", PageBuilderAPIResponse.class);

        tracker.setPopupShown(homepage, "bar");
        // "home" is a prefix of "homepage", so the records for the two names must be kept apart.
        tracker.setPopupShown(home, "bar");
        assertTrue(tracker.isPopupShown(homepage, "bar"));
    }

    @Test
    public void aPageIsLaidOutIntoCellsOnceTheViewKnowsItsSizeAndScreenSize() {
        // No activity: the view is measured and laid out by hand at 1080 by 1920.
        SectionLayoutView view = new SectionLayoutView(RuntimeEnvironment.getApplication());
        view.update(page("c1"));
        view.updateScreenSize(ScreenSize.MEDIUM, true);
        // EXACTLY specs fix the size, so the grid width the cells are built from is 1080.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView recycler = view.findViewById(R.id.section_layout_recycler);
        // the breaking news bar is a pop-up above the list, so the list holds the story's cells
        SectionLayoutView.Adapter adapter = (SectionLayoutView.Adapter) recycler.getAdapter();
        // The list holds cells only once the view has a size, a screen size and a page.
        assertTrue(adapter.getItemCount() > 0);
        SectionLayoutView.CellInfo first = adapter.getAllItems().get(0);
        // The first cell is the story, since the bar is not a list cell.
        assertEquals("homepage/story", first.data.getItemType());
        // The story's cell spans the whole 1080 px width and has a height above zero.
        assertEquals(0, first.left);
        assertEquals(1080, first.right);
        assertTrue(first.bottom > first.top);
    }
}
