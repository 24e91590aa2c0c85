/*
 * Preference whose title and summary are drawn with text appearances read from PreferenceStyle.
 * Each of the four constructors reads the two style ids in the same way. The one taking a Setting
 * also copies that config onto the preference and resolves @string references for the title and
 * summary through getValueFromResource. On every bind, onBindViewHolder passes the title and
 * summary through applyStyle.
 */
package com.selrator.settings;

import com.selrator.maincontroller.R;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.selrator.config.Setting;
import com.evrerel.text.WpTextAppearanceSpan;

public class WlPreference extends Preference {

    /**
     * Both ids default to PreferenceStyle when the style lacks them.
     */
    public int itemStyle;
    public int itemSummaryStyle;

    /**
     * Reads the style ids from the fixed PreferenceStyle, ignoring attrs and defStyleAttr for
     * them; the other constructors repeat this block.
     */
    public WlPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    /**
     * A SpannedString comes back as it is, with no new span added; any other text is copied and
     * given one span over its whole length. The text must be non-null, which the callers check.
     */
    public final Spanned applyStyle(Context context, CharSequence text, int resourceId) {
        if (text instanceof SpannedString) {
            return (Spanned) text;
        }

        Spannable spannable = new SpannableStringBuilder(text);
        int start = 0;
        int end = spannable.length();
        WpTextAppearanceSpan span = new WpTextAppearanceSpan(context, resourceId);
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public final String getValueFromResource(String value, Context context) {
        if (value.startsWith("@string")) {
            Resources res = context.getResources();
            return context.getString(res.getIdentifier(value, "string", context.getPackageName()));
        } else {
            return value;
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        TextView titleView = (TextView) holder.findViewById(android.R.id.title);
        if (titleView != null) {
            CharSequence title = titleView.getText();
            if (title != null) {
                // The title gets itemStyle, while the summary below gets itemSummaryStyle.
                Spanned spannedTitle = applyStyle(getContext(), title, itemStyle);
                titleView.setText(spannedTitle);
            }
        }

        TextView summaryView = (TextView) holder.findViewById(android.R.id.summary);
        if (summaryView != null) {
            CharSequence summary = summaryView.getText();
            if (summary != null) {
                summaryView.setText(applyStyle(getContext(), summary, itemSummaryStyle));
            }
        }
    }

    public WlPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public WlPreference(Context context) {
        super(context);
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

    public WlPreference(Context context, Setting setting) {
        super(context);
        TypedArray typedArray = context.obtainStyledAttributes(
                R.style.PreferenceStyle, R.styleable.Preference);
        if (typedArray != null) {
            this.itemStyle = typedArray.getResourceId(
                    R.styleable.Preference_preference_item_style, R.style.PreferenceStyle);

            this.itemSummaryStyle = typedArray.getResourceId(
                    R.styleable.Preference_preference_item_summary_style, R.style.PreferenceStyle);
            typedArray.recycle();
        }
        // The key and default value are copied as given. Enabled, selectable and persistent are
        // set only when the Setting holds a value; otherwise Preference's own defaults stay.
        setKey(setting.getKey());
        setDefaultValue(setting.getDefaultValue());
        if (setting.getEnabled() != null) {
            setEnabled(setting.getEnabled());
        }

        if (setting.getSelectable() != null) {
            setSelectable(setting.getSelectable());
        }

        if (setting.getPersistent() != null) {
            setPersistent(setting.getPersistent());
        }
        if (setting.getTitle() != null) {
            setTitle(getValueFromResource(setting.getTitle(), context));
        }

        if (setting.getSummary() != null) {
            setSummary(getValueFromResource(setting.getSummary(), context));
        }

        // Unlike the flags above, icon space is always set, with null treated as false.
        boolean iconSpaceReserved = setting.isIconSpaceReserved() != null ? setting.isIconSpaceReserved() : false;

        setIconSpaceReserved(iconSpaceReserved);
    }


}
