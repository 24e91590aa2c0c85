/*
 * Listens for a SearchView closing and keeps a reference to its ToolbarStateModel, but does not
 * use it.
 */
package com.evrerel.flagship;

import androidx.appcompat.widget.SearchView;

/**
 * Search view close listener.
 */
public class ToolbarStateModelOnCloseListener implements SearchView.OnCloseListener {

    /** Reference to parent. */
    public final ToolbarStateModel outer;

    public ToolbarStateModelOnCloseListener(final ToolbarStateModel outer) {
        this.outer = outer;
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView run its default close handling.
        return false;
    }
}
