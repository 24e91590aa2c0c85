package com.evrerel.flagship.features.articles.recycler;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The line at the end of an article (the tag_line_layout of ArticlesRecyclerView); its text turns
 * light in night mode.
 */
public class TaglineView extends AppCompatTextView {

    public TaglineView(Context context) {
        super(context);
    }

    public TaglineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNightMode(boolean nightMode) {
        setTextColor(nightMode ? Color.LTGRAY : Color.DKGRAY);
    }
}
