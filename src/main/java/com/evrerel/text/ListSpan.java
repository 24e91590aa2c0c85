package com.evrerel.text;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * Indents a list entry and draws its prefix ("1.", a bullet) in the indent of its first line.
 */
public class ListSpan implements LeadingMarginSpan {
    public final String prefix;

    public ListSpan(String prefix) {
        this.prefix = prefix;
    }

    /** 24dp: room for a two-digit number, its dot and a space. */
    @Override
    public int getLeadingMargin(boolean first) {
        return (int) (24 * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        if (first && text instanceof Spanned && ((Spanned) text).getSpanStart(this) == start) {
            float width = p.measureText(prefix + " ");
            float left = dir > 0 ? x + getLeadingMargin(true) - width : x - getLeadingMargin(true);
            c.drawText(prefix, left, baseline, p);
        }
    }
}
