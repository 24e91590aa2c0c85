/*
 * Checks NestedListView with a NestedAdapter wrapping an ArrayAdapter under Robolectric: a click
 * on a laid-out row reaches the item-click listener with that row's position, and a row added to
 * the wrapped adapter shows after the next layout.
 */
package com.evrerel.view.nested;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NestedListViewTest {

    @Test
    public void itemClicksReportTheBoundPositionAndAdapterChangesRebind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
        ArrayAdapter<String> base = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
        NestedListView list = new NestedListView(activity);
        List<Integer> clicked = new ArrayList<>();
        list.setItemClickListener((parent, itemView, position) -> clicked.add(position));
        list.setAdapter(new NestedAdapter(base));
        activity.setContentView(list);
        // Rows exist as children only after a measure and layout pass, and getChildAt(2) needs the
        // third row built.
        layout(list);

        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList(2), clicked);

        base.add("d");
        layout(list);
        // Four children, not three, shows that the wrapped adapter's change reached the list; the
        // first visible position stays 0.
        assertEquals(4, list.getChildCount());
        assertEquals(0, list.getFirstVisiblePosition());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
