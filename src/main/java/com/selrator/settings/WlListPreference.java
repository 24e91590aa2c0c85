/*
 * List preference that restyles its text on each bind. The constructor reads two text appearance
 * ids from PreferenceStyle. onBindViewHolder then uses applyStyle to wrap the title in the item
 * style, and the summary, every list entry, the dialog title and message and both button labels in
 * the summary style.
 */
package com.selrator.settings;

import com.selrator.maincontroller.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import com.evrerel.text.WpTextAppearanceSpan;

@SuppressWarnings({"WeakerAccess", "unused"})
public class WlListPreference extends ListPreference {

    public int itemStyle;
    public int itemSummaryStyle;

    public WlListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ids come from the fixed PreferenceStyle, not from attrs; a missing attribute falls
        // back to PreferenceStyle itself, and recycle releases the array.
        TypedArray typedArray = context.obtainStyledAttributes(
                R.style.PreferenceStyle, R.styleable.Preference);
        if (typedArray != null) {
            this.itemStyle = typedArray.getResourceId(
                    R.styleable.Preference_preference_item_style, R.style.PreferenceStyle);

            this.itemSummaryStyle = typedArray.getResourceId(
                    R.styleable.Preference_preference_item_summary_style, R.style.PreferenceStyle);
            typedArray.recycle();
        }
    }

    // Copies the text into a builder and covers it from start to end with one text appearance
    // span; callers pass only non-null text.
    public final Spanned applyStyle(Context context, CharSequence text, int resourceId) {
        Spannable spannable = new SpannableStringBuilder(text);
        int start = 0;
        int end = spannable.length();
        WpTextAppearanceSpan span = new WpTextAppearanceSpan(context, resourceId);
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        if (titleView != null) {
            CharSequence title = titleView.getText();
            if (title != null) {
                titleView.setText(applyStyle(getContext(), title, itemStyle));
            }
        }

        TextView summaryView = (TextView) holder.findViewById(android.R.id.summary);
        if (summaryView != null) {
            CharSequence summary = summaryView.getText();
            if (summary != null) {
                summaryView.setText(applyStyle(getContext(), summary, itemSummaryStyle));
            }
        }

        // The entries array is rewritten in place and then stored back, so the list dialog shows
        // the styled entries.
        CharSequence[] entries = getEntries();
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                CharSequence text = entries[i];
                entries[i] = applyStyle(getContext(), text, itemSummaryStyle);
            }

            setEntries(entries);
        }

        // Dialog and button strings are pushed back through their setters; null ones are left as
        // they are.
        CharSequence dialogTitle = getDialogTitle();
        if (dialogTitle != null) {
            setDialogTitle(applyStyle(getContext(), dialogTitle, itemSummaryStyle));
        }

        CharSequence dialogMessage = getDialogMessage();
        if (dialogMessage != null) {
            setDialogMessage(applyStyle(getContext(), dialogMessage, itemSummaryStyle));
        }

        CharSequence positiveButtonText = getPositiveButtonText();
        if (positiveButtonText != null) {
            setPositiveButtonText(applyStyle(getContext(), positiveButtonText, itemSummaryStyle));
        }

        CharSequence negativeButtonText = getNegativeButtonText();
        if (negativeButtonText != null) {
            setNegativeButtonText(applyStyle(getContext(), negativeButtonText, itemSummaryStyle));
        }

    }
}
