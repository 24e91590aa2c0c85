package com.evrerel.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Marks a block quote with a vertical line of the given color and width along its lines, and
 * indents the text by the margin (in pixels) beside it.
 */
public class BlockquoteSpan implements LeadingMarginSpan {
    public final int color;
    public final int margin;
    public final int lineWidth;

    public BlockquoteSpan(int color, int margin, int lineWidth) {
        this.color = color;
        this.margin = margin;
        this.lineWidth = lineWidth;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return lineWidth + margin;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        Paint.Style style = p.getStyle();
        int oldColor = p.getColor();
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        c.drawRect(x, top, x + dir * lineWidth, bottom, p);
        p.setStyle(style);
        p.setColor(oldColor);
    }
}
