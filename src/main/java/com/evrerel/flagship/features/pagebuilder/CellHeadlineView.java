package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.evrerel.flagship.features.sections.model.Headline;
import com.evrerel.view.FlowableTextView;

/**
 * A story's headline; an icon (such as the subscriber-only mark) goes before the text.
 */
public class CellHeadlineView extends FlowableTextView {

    public CellHeadlineView(Context context) {
        super(context);
    }

    public CellHeadlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null headline clears the text, so the view can be hidden.
     */
    public void setHeadline(Headline headline, Drawable icon) {
        if (headline == null || headline.getText() == null) {
            setText(null);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (icon != null) {
            text.append("  ");
            text.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.append(headline.getText());
        setText(text);
    }
}
