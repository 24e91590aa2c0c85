package com.evrerel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppBarLayoutWithTabsTest {
    private final Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);

    @Test
    public void tabsAreReplacedAndDrawnBelowTheToolbar() {
        AppBarLayoutWithTabs appBar = new AppBarLayoutWithTabs(context);
        appBar.addView(new Toolbar(context));
        appBar.addView(new MainTabLayout(context));
        appBar.onFinishInflate();

        appBar.setTabs(Arrays.asList("News", "Business"));
        appBar.setTabs(Arrays.asList("Opinion", "Sports", "Life"));
        assertEquals(3, appBar.getTabCount());
        assertEquals("Sports", appBar.getTabAt(1).getText());

        // the tabs (child 1) are drawn first, so the toolbar covers them while they slide
        assertEquals(1, appBar.getChildDrawingOrder(2, 0));
        assertEquals(0, appBar.getChildDrawingOrder(2, 1));
    }

    @Test
    public void childrenOtherThanToolbarAndTabsAreRejected() {
        AppBarLayoutWithTabs appBar = new AppBarLayoutWithTabs(context);
        appBar.addView(new MainTabLayout(context));
        appBar.addView(new Toolbar(context));
        assertThrows(IllegalStateException.class, appBar::onFinishInflate);
    }
}
