/*
 * Rebuilds one text line per related link whose text is non-empty, storing each link in its line's
 * tag. Gravity and night mode are kept in fields so that lines built later take them, and their
 * setters also restyle the lines already shown.
 */
package com.evrerel.flagship.features.pagebuilder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrerel.flagship.features.sections.model.RelatedLinkItem;
import com.evrerel.flagship.features.sections.model.RelatedLinks;

/**
 * The related links under a story, one line each; hidden when there are none.
 */
public class RelatedLinksView extends LinearLayout {

    /** Told when a related link is tapped. */
    public interface RelatedLinksCallback {
    }

    private RelatedLinksCallback callBack;

    public void setCallBack(RelatedLinksCallback callBack) {
        this.callBack = callBack;
    }
    private int textGravity;
    private boolean nightMode;

    public RelatedLinksView(Context context) {
        this(context, null);
    }

    public RelatedLinksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRelatedLinks(RelatedLinks relatedLinks) {
        // Old lines are dropped first, so repeated calls never stack up duplicates.
        removeAllViews();
        if (relatedLinks != null && relatedLinks.getItems() != null) {
            for (RelatedLinkItem item : relatedLinks.getItems()) {
                // Items with empty text get no line, so a list of only such items hides the view.
                if (TextUtils.isEmpty(item.getText())) {
                    continue;
                }
                TextView line = new TextView(getContext());
                line.setText(item.getText());
                // The link rides in the tag, so a tap handler can read it back from the tapped
                // line.
                line.setTag(item.getLink());
                line.setGravity(textGravity);
                line.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
                addView(line);
            }
        }
        // Visibility follows the lines actually added, not the item count.
        setVisibility(getChildCount() == 0 ? GONE : VISIBLE);
    }

    public void setTextGravity(int gravity) {
        textGravity = gravity;
        // Every child is a TextView here because setRelatedLinks adds nothing else.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setGravity(gravity);
        }
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(nightMode ? Color.WHITE : Color.BLACK);
        }
    }
}
