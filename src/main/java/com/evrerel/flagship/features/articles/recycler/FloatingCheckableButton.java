/*
 * A floating action button that keeps a checked flag, flips it on every click before normal click
 * handling runs, and reports it as the android state_checked drawable state so state-list
 * drawables follow it.
 */
package com.evrerel.flagship.features.articles.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FloatingCheckableButton extends FloatingActionButton implements Checkable {
    public boolean isChecked = false;
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public FloatingCheckableButton(Context context) {
        super(context);
    }

    public FloatingCheckableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingCheckableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value returns early, so the drawable state is only refreshed on a real
        // change.
        if (isChecked == checked) {
            return;
        } else {
            isChecked = checked;
        }

        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot, which mergeDrawableStates fills with state_checked when
        // checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            ImageButton.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // Toggles before super, so click listeners already see the new checked state.
        toggle();
        return super.performClick();
    }
}
