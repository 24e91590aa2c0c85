/*
 * Joins a story's blurb items into one text in a FlowableTextView, one item per line, with a
 * bullet before bulleted items. This lets the text flow around an obstruction such as the story's
 * image. The flow, gravity and below-box calls pass straight to that text view.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evrerel.flagship.features.sections.model.BlurbItem;
import com.evrerel.flagship.features.sections.model.Blurbs;
import com.evrerel.flagship.features.sections.model.BulletType;
import com.evrerel.view.FlowableTextView;

/**
 * A story's blurb lines, bulleted ones with a bullet, flowing beside the story's image.
 */
public class BlurbView extends LinearLayout {
    private final FlowableTextView textView;

    public BlurbView(Context context) {
        this(context, null);
    }

    public BlurbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new FlowableTextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Null or empty blurbs hide the view.
     */
    public void setBlurbs(Blurbs blurbs) {
        StringBuilder text = new StringBuilder();
        if (blurbs != null && blurbs.getItems() != null) {
            // Items with empty text are skipped without leaving a blank line, because a newline
            // goes only between kept items. For example, a bulleted "A", an empty item and a plain
            // "B" give "• A", then "B" on the next line.
            for (BlurbItem item : blurbs.getItems()) {
                if (TextUtils.isEmpty(item.getText())) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(item.getType() == BulletType.BULLET ? "• " : "").append(item.getText());
            }
        }
        textView.setText(text);
        // The view also hides when every item had empty text.
        setVisibility(text.length() == 0 ? GONE : VISIBLE);
    }

    public void setFlowObstruction(int width, int height, int floatingType) {
        textView.setFlowObstruction(width, height, floatingType);
    }

    public boolean hasTextBelowBox() {
        return textView.hasTextBelowBox();
    }

    public void setTextGravity(int gravity) {
        textView.setTextGravity(gravity);
    }
}
