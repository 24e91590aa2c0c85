package com.evrerel.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A media item floated beside article text: the side view takes SIDE_WIDTH_FRACTION of the width
 * on the left or right (the float position: 1 left, 2 right), the text fills the rest. While
 * measureSideView is off, only the text is measured, so that needMoreText can tell whether the
 * text beside the side view is still shorter than it.
 */
public class ArticleFlowableView extends ViewGroup {
    public static final float SIDE_WIDTH_FRACTION = 0.45f;
    public static final int FLOAT_LEFT = 1;

    public final TextView textView;
    public View sideView;
    public int floatPosition;
    public boolean measureSideView = true;
    public final int gap;

    public ArticleFlowableView(Context context) {
        super(context);
        gap = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView = new AppCompatTextView(context);
        addView(textView);
    }

    public void addSideView(View view) {
        if (sideView != null) {
            removeView(sideView);
        }
        sideView = view;
        addView(view);
    }

    public void setFloatPosition(int floatPosition) {
        this.floatPosition = floatPosition;
        requestLayout();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setMeasureSideView(boolean measureSideView) {
        this.measureSideView = measureSideView;
    }

    /** True while the text is lower than the side view, so more paragraphs fit beside it. */
    public boolean needMoreText(int height) {
        int sideHeight = sideView == null ? 0 : sideView.getMeasuredHeight();
        return textView.getMeasuredHeight() < Math.min(height, sideHeight > 0 ? sideHeight : height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int sideWidth = sideView == null ? 0 : (int) (width * SIDE_WIDTH_FRACTION);
        int sideHeight = 0;
        if (sideView != null && sideView.getVisibility() != GONE) {
            sideView.measure(MeasureSpec.makeMeasureSpec(sideWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            sideHeight = measureSideView ? sideView.getMeasuredHeight() : 0;
        }
        int textWidth = Math.max(0, width - sideWidth - (sideView == null ? 0 : gap));
        textView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = Math.max(sideHeight, textView.getMeasuredHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        if (sideView == null) {
            textView.layout(left, top, right, top + textView.getMeasuredHeight());
            return;
        }
        int sideWidth = sideView.getMeasuredWidth();
        if (floatPosition == FLOAT_LEFT) {
            sideView.layout(left, top, left + sideWidth, top + sideView.getMeasuredHeight());
            textView.layout(left + sideWidth + gap, top, right, top + textView.getMeasuredHeight());
        } else {
            sideView.layout(right - sideWidth, top, right, top + sideView.getMeasuredHeight());
            textView.layout(left, top, right - sideWidth - gap, top + textView.getMeasuredHeight());
        }
    }
}
