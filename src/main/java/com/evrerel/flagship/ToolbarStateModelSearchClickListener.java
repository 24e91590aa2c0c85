/*
 * When clicked, marks the owning ToolbarStateModel's search as shown and reapplies its state,
 * which clears title and logo and enables the Up button.
 */
package com.evrerel.flagship;

import android.view.View;

/**
 * Search view click listener.
 */
public class ToolbarStateModelSearchClickListener implements View.OnClickListener {

    /** Reference to parent. */
    @SuppressWarnings({"InnerClassFieldHidingOuterClassField", "RedundantFieldInitialization"})
    public final ToolbarStateModel outer;

    public ToolbarStateModelSearchClickListener(final ToolbarStateModel outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(final View v) {
        outer.showSearchView = true;
        // Passing false leaves the search view's query and iconified state as the click left them.
        outer.applyToolbarStateModel(false);
    }
}
