/*
 * Builds a vertical story cell from three text views that the constructor creates and styles.
 * addContent is called from the constructor to place them, so a subclass's override runs before
 * that subclass's own constructor body. Time and blurb are kept apart so that either setter can
 * rebuild the shared line.
 */
package com.evrerel.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A story in a list: its label and byline, headline, then its time and blurb in one text view.
 * Night mode lightens the text.
 */
public class StreamModuleView extends LinearLayout {
    public final TextView labelAndBylineView;
    public final TextView headlineView;
    public final TextView timeAndBlurbView;
    /**
     * Both parts are stored so that each setter can rebuild the joined line from the latest value
     * of the other.
     */
    public String time;
    public String blurb;

    public StreamModuleView(Context context) {
        this(context, null);
    }

    public StreamModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelAndBylineView = new TextView(context);
        labelAndBylineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headlineView = new TextView(context);
        headlineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        headlineView.setTypeface(headlineView.getTypeface(), android.graphics.Typeface.BOLD);
        timeAndBlurbView = new TextView(context);
        timeAndBlurbView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addContent();
        // This runs after the views exist and sets the day colours: a black headline and dark gray
        // secondary text.
        setNightMode(false);
    }

    /** Adds the three text views; a subclass may place other views around them. */
    protected void addContent() {
        addView(labelAndBylineView);
        addView(headlineView);
        addView(timeAndBlurbView);
    }

    public TextView getTimeAndBlurbView() {
        return timeAndBlurbView;
    }

    public void setHeadline(CharSequence headline) {
        headlineView.setText(headline);
    }

    /** Label and byline joined by " | "; either may be empty. */
    public void setLabelAndByline(String label, String byline) {
        // For example, the label "Politics" with an empty byline gives "Politics". When both are
        // empty or null, the text is empty and the row is hidden.
        String text = TextUtils.isEmpty(label) ? byline : TextUtils.isEmpty(byline) ? label : label + " | " + byline;
        labelAndBylineView.setText(text);
        labelAndBylineView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTime(String time) {
        this.time = time;
        updateTimeAndBlurb();
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
        updateTimeAndBlurb();
    }

    public void updateTimeAndBlurb() {
        // For example, the time "2h" and the blurb "Story" give "2h — Story". Unlike the label
        // row, this view stays visible when both are empty.
        String text = TextUtils.isEmpty(time) ? blurb : TextUtils.isEmpty(blurb) ? time : time + " — " + blurb;
        timeAndBlurbView.setText(text);
    }

    public void setNightMode(boolean nightMode) {
        int primary = nightMode ? Color.WHITE : Color.BLACK;
        int secondary = nightMode ? Color.LTGRAY : Color.DKGRAY;
        headlineView.setTextColor(primary);
        labelAndBylineView.setTextColor(secondary);
        timeAndBlurbView.setTextColor(secondary);
    }
}
