package com.evrerel.text;

import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Enlarges (or, below zero, shrinks) the text it covers by the reader's font size setting,
 * fontSizeAdjustment, in scaled pixels. Put it after the spans that set the size.
 */
public class GlobalFontAdjustmentSpan extends MetricAffectingSpan {
    /** The reader's adjustment in sp; 0 keeps the styled sizes. */
    public static int fontSizeAdjustment;

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        adjust(textPaint);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        adjust(textPaint);
    }

    private static void adjust(TextPaint textPaint) {
        float delta = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSizeAdjustment,
                Resources.getSystem().getDisplayMetrics());
        textPaint.setTextSize(Math.max(1f, textPaint.getTextSize() + delta));
    }

    /**
     * Lays out again every text view under root (root included), so that text with this span
     * takes the new adjustment.
     */
    public static void onTextSizeChanged(int newAdjustment, View root) {
        fontSizeAdjustment = newAdjustment;
        if (root instanceof TextView) {
            TextView textView = (TextView) root;
            textView.setText(textView.getText());
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                onTextSizeChanged(newAdjustment, group.getChildAt(i));
            }
        }
        if (root != null) {
            root.requestLayout();
        }
    }
}
