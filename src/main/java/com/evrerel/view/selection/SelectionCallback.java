package com.evrerel.view.selection;

/**
 * Told when the reader starts and ends selecting text in a SelectableView.
 */
public interface SelectionCallback {

    void startSelection(SelectableView selectableView);

    void stopSelection(SelectableView selectableView);
}
