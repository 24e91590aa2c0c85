/*
 * Fills a live blog promo from a Feature: the feature's label text and the headline of its first
 * item, colored for day or night. The label and headline views are looked up by id among the
 * view's children, not created here, so each is updated only when present.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrerel.flagship.features.sections.model.BaseFeatureItem;
import com.evrerel.flagship.features.sections.model.Feature;
import com.evrerel.flagship.features.sections.model.FeatureItem;
import com.lorvalor.android.sections.R;

/**
 * A live blog promo: its label and the headline of its blog item.
 */
public class CellLiveBlogView extends LinearLayout {

    /** Told when an entry of the live blog is tapped. */
    public interface LiveBlogItemClickListener {
    }

    private LiveBlogItemClickListener blogItemClickListener;
    private String liveBlogSvcUrl;

    public CellLiveBlogView(Context context) {
        this(context, null);
    }

    public CellLiveBlogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setItem(Feature feature, boolean nightMode, String liveBlogSvcUrl) {
        this.liveBlogSvcUrl = liveBlogSvcUrl;
        TextView label = findViewById(R.id.label);
        TextView headline = findViewById(R.id.headline);
        // A feature without a label, or a label with null text, hides the label view.
        String labelText = feature.getLabel() == null ? null : feature.getLabel().getText();
        if (label != null) {
            label.setText(labelText);
            // The label text is also kept as the label view's tag.
            label.setTag(labelText);
            label.setVisibility(labelText == null ? GONE : VISIBLE);
        }
        if (headline != null) {
            // Only a first item that is a FeatureItem supplies a headline. An empty list, another
            // item type or a missing headline leaves the headline empty. The isEmpty call requires
            // getItems to be non-null.
            BaseFeatureItem first = feature.getItems().isEmpty() ? null : feature.getItems().get(0);
            FeatureItem item = first instanceof FeatureItem ? (FeatureItem) first : null;
            headline.setText(item == null || item.getHeadline() == null ? null : item.getHeadline().getText());
            headline.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
        }
    }

    public void setBlogItemClickListener(LiveBlogItemClickListener listener) {
        this.blogItemClickListener = listener;
    }
}
