package com.evrerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that flows beside a floating box (a story's image): the box takes the given width
 * on the left (floating types 0 and -1) or on the right (floating type 1) of the text, down to the
 * given height.
 */
public class FlowableTextView extends TextView {
    public static final int FLOAT_RIGHT = 1;

    private int obstructionWidth;
    private int obstructionHeight;
    private int basePaddingLeft;
    private int basePaddingRight;

    public FlowableTextView(Context context) {
        this(context, null);
    }

    public FlowableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaddingLeft = getPaddingLeft();
        basePaddingRight = getPaddingRight();
    }

    /**
     * A width or height of 0 removes the box.
     */
    public void setFlowObstruction(int width, int height, int floatingType) {
        obstructionWidth = height > 0 ? Math.max(0, width) : 0;
        obstructionHeight = obstructionWidth > 0 ? height : 0;
        int left = basePaddingLeft + (floatingType == FLOAT_RIGHT ? 0 : obstructionWidth);
        int right = basePaddingRight + (floatingType == FLOAT_RIGHT ? obstructionWidth : 0);
        setPadding(left, getPaddingTop(), right, getPaddingBottom());
    }

    /**
     * Whether the text runs further down than the box, so that what follows starts below the
     * text rather than below the box.
     */
    public boolean hasTextBelowBox() {
        return obstructionWidth == 0 || getMeasuredHeight() > obstructionHeight;
    }

    public void setTextGravity(int gravity) {
        setGravity(gravity);
    }
}
