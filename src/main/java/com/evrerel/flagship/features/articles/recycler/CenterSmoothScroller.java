/*
 * Scrolls a target view horizontally until its center lines up with the center of the box; other
 * snap preferences keep the default behaviour.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public abstract class CenterSmoothScroller extends LinearSmoothScroller {

    public static final int SNAP_TO_CENTER = 2;

    public CenterSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getHorizontalSnapPreference() {
        return SNAP_TO_CENTER;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // E.g. view 100..300 in box 0..1000 gives (1000-400)/2 = 300, moving the view's center
        // from 200 to 500.
        if (snapPreference == SNAP_TO_CENTER) {
            // distance that moves the view's center onto the box's center
            return (boxStart + boxEnd - (viewStart + viewEnd)) / 2;
        } else {
            return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
        }
    }
}
