/*
 * Builds AppBarLayoutWithTabs in code under a Material theme, adds a Toolbar and a MainTabLayout,
 * and calls onFinishInflate by hand, as inflation would. The tests check that setTabs replaces
 * earlier tabs and that the tabs are drawn beneath the toolbar, both through getChildDrawingOrder
 * and in a real draw pass. A third test checks that the wrong child order fails.
 */
package com.evrerel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppBarLayoutWithTabsTest {
    /**
     * Material widgets need a Material theme, so the application context is wrapped in one.
     */
    private final Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);

    @Test
    public void tabsAreReplacedAndDrawnBelowTheToolbar() {
        AppBarLayoutWithTabs appBar = new AppBarLayoutWithTabs(context);
        appBar.addView(new Toolbar(context));
        appBar.addView(new MainTabLayout(context));
        // Called directly because nothing is inflated here, and only after both children have been
        // added.
        appBar.onFinishInflate();

        appBar.setTabs(Arrays.asList("News", "Business"));
        // A second call with three titles leaves only those three, not five.
        appBar.setTabs(Arrays.asList("Opinion", "Sports", "Life"));
        assertEquals(3, appBar.getTabCount());
        assertEquals("Sports", appBar.getTabAt(1).getText());

        // the tabs (child 1) are drawn first, so the toolbar covers them while they slide
        assertEquals(1, appBar.getChildDrawingOrder(2, 0));
        assertEquals(0, appBar.getChildDrawingOrder(2, 1));
    }

    @Test
    public void theToolbarIsDrawnOverTheTabs() {
        AppBarLayoutWithTabs appBar = new AppBarLayoutWithTabs(context);
        Toolbar toolbar = new Toolbar(context);
        MainTabLayout tabs = new MainTabLayout(context);
        List<View> drawn = new ArrayList<>();
        for (View child : new View[] {toolbar, tabs}) {
            // Each background records its owner when drawn, which gives the order in which the
            // children paint.
            child.setBackground(new ColorDrawable(Color.WHITE) {
                @Override
                public void draw(Canvas canvas) {
                    drawn.add(child);
                }
            });
            appBar.addView(child);
        }
        appBar.onFinishInflate();
        appBar.setTabs(Arrays.asList("News", "Business"));
        // Exactly 480 pixels wide with an unbounded height, so the layout chooses its own height,
        // which also sizes the bitmap.
        appBar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        appBar.layout(0, 0, appBar.getMeasuredWidth(), appBar.getMeasuredHeight());

        appBar.draw(new Canvas(Bitmap.createBitmap(480, appBar.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        // the tabs are drawn first, so the toolbar covers them where they overlap while they slide
        assertEquals(Arrays.asList(tabs, toolbar), drawn);
    }

    @Test
    public void childrenOtherThanToolbarAndTabsAreRejected() {
        AppBarLayoutWithTabs appBar = new AppBarLayoutWithTabs(context);
        // Tabs added before the toolbar are rejected; the order must be toolbar first, then tabs.
        appBar.addView(new MainTabLayout(context));
        appBar.addView(new Toolbar(context));
        assertThrows(IllegalStateException.class, appBar::onFinishInflate);
    }
}
