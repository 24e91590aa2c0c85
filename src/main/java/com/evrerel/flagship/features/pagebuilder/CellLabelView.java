/*
 * Builds in code a row of two text views, which setLabel fills from a Label: the label text, then
 * an optional secondary text. Both are colored for day or night and aligned by the caller's
 * gravity.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrerel.flagship.features.sections.model.Label;
import com.lorvalor.android.sections.R;

/**
 * A story's label (a kicker such as "Analysis"), with its second text. The label's url is the
 * view's tag, so a click handler can open it.
 */
public class CellLabelView extends LinearLayout {
    private final TextView textView;
    private final TextView secondaryTextView;

    public CellLabelView(Context context) {
        this(context, null);
    }

    public CellLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout container = new LinearLayout(context);
        // The id lets setLabel find this row again to apply the gravity.
        container.setId(R.id.label_text_container);
        textView = new TextView(context);
        secondaryTextView = new TextView(context);
        // A left padding of 12 pixels keeps the secondary text apart from the label text.
        secondaryTextView.setPadding(12, 0, 0, 0);
        container.addView(textView);
        container.addView(secondaryTextView);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLabel(Label label, int gravity, boolean nightMode) {
        textView.setText(label == null ? null : label.getText());
        String secondary = label == null ? null : label.getSecondaryText();
        secondaryTextView.setText(secondary);
        // An empty or missing secondary text is set to gone, so it takes no space in the row.
        secondaryTextView.setVisibility(TextUtils.isEmpty(secondary) ? GONE : VISIBLE);
        textView.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
        secondaryTextView.setTextColor(nightMode ? Color.LTGRAY : Color.DKGRAY);
        ((LinearLayout) findViewById(R.id.label_text_container)).setGravity(gravity);
        // A null label clears both texts and the tag.
        setTag(label == null ? null : label.getUrl());
    }
}
