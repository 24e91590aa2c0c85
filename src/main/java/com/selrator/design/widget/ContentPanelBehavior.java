package com.selrator.design.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Scrolling behavior for the content panel below an AppBarLayout.
 */
public final class ContentPanelBehavior extends AppBarLayout.ScrollingViewBehavior {
    /**
     * CoordinatorLayout creates behaviors named in layout XML through this two-argument
     * constructor, so it must stay.
     */
    public ContentPanelBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
