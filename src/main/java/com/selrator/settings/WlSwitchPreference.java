/*
 * A switch preference that looks up item title and summary text styles in the preference style and
 * applies them on every bind. It is built from XML or from a config Setting in the same way as
 * WlPreferenceCategory: nullable flags are applied only when set, and "@string" titles and
 * summaries are resolved. onBindViewHolder wraps the bound title and summary each in a full-length
 * span, then sets the widget with id R.id.switch_compat from isChecked().
 */
package com.selrator.settings;

import com.selrator.maincontroller.R;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

import com.selrator.config.Setting;
import com.evrerel.text.WpTextAppearanceSpan;

/*
    Switch preference whose title and summary are drawn with the item text
    appearances taken from the preference style.
 */
public class WlSwitchPreference extends SwitchPreferenceCompat {

    /**
     * Style id for the title span. It defaults to R.style.PreferenceStyle when the attribute is
     * absent.
     */
    public int itemStyle;
    /**
     * Style id for the summary span. It uses the same fallback as itemStyle.
     */
    public int itemSummaryStyle;

    public WlSwitchPreference(Context context) {
        super(context);
        // Both style ids come from one TypedArray, which is recycled only after both reads.
        final TypedArray c = context.obtainStyledAttributes(R.style.PreferenceStyle, R.styleable.Preference);
        if (c != null) {
            itemStyle = c.getResourceId(R.styleable.Preference_preference_item_style, R.style.PreferenceStyle);
            itemSummaryStyle = c.getResourceId(R.styleable.Preference_preference_item_summary_style, R.style.PreferenceStyle);
            c.recycle();
        }
    }

    public WlSwitchPreference(Context context, AttributeSet attr) {
        super(context, attr);
        final TypedArray c = context.obtainStyledAttributes(R.style.PreferenceStyle, R.styleable.Preference);
        if (c != null) {
            itemStyle = c.getResourceId(R.styleable.Preference_preference_item_style, R.style.PreferenceStyle);
            itemSummaryStyle = c.getResourceId(R.styleable.Preference_preference_item_summary_style, R.style.PreferenceStyle);
            c.recycle();
        }
    }

    public WlSwitchPreference(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        final TypedArray c = context.obtainStyledAttributes(R.style.PreferenceStyle, R.styleable.Preference);
        if (c != null) {
            itemStyle = c.getResourceId(R.styleable.Preference_preference_item_style, R.style.PreferenceStyle);
            itemSummaryStyle = c.getResourceId(R.styleable.Preference_preference_item_summary_style, R.style.PreferenceStyle);
            c.recycle();
        }
    }

    /**
     * The icon space flag becomes false unless the setting gives true. Title and summary are set
     * only when non-null, so a missing summary leaves none.
     */
    public WlSwitchPreference(Context context, Setting setting) {
        super(context);
        final TypedArray c = context.obtainStyledAttributes(R.style.PreferenceStyle, R.styleable.Preference);
        if (c != null) {
            itemStyle = c.getResourceId(R.styleable.Preference_preference_item_style, R.style.PreferenceStyle);
            itemSummaryStyle = c.getResourceId(R.styleable.Preference_preference_item_summary_style, R.style.PreferenceStyle);
            c.recycle();
        }
        setKey(setting.getKey());
        // The default value is passed through as given, with no resource lookup.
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
            String title = getValueFromResource(setting.getTitle(), context);
            setTitle(title);
        }
        if (setting.getSummary() != null) {
            String summary = getValueFromResource(setting.getSummary(), context);
            setSummary(summary);
        }
        setIconSpaceReserved(setting.isIconSpaceReserved() != null ?
                setting.isIconSpaceReserved().booleanValue() : false);
    }

    public final String getValueFromResource(String value, Context context) {
        if (value.startsWith("@string")) {
            Resources resource = context.getResources();
            int stringResId = resource.getIdentifier(value, "string", context.getPackageName());
            return context.getString(stringResId);
        } else {
            return value;
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        // Despite its name, this variable holds the title view. Unlike the category, the title is
        // never uppercased, so any spans it already has are kept under the new one.
        TextView preferenceCategory = (TextView) viewHolder.findViewById(android.R.id.title);
        if (preferenceCategory != null) {
            CharSequence title = preferenceCategory.getText();
            if (title != null) {
                final SpannableStringBuilder sb =
                        new SpannableStringBuilder(title);
                final WpTextAppearanceSpan WpTextAppearanceSpan =
                        new WpTextAppearanceSpan(getContext(), itemStyle);
                sb.setSpan(WpTextAppearanceSpan, 0, sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                preferenceCategory.setText(sb);
            }
        }
        // The summary is styled separately with itemSummaryStyle. An empty summary still gets a
        // zero-length span, which has no visible effect.
        TextView preferenceSummary = (TextView) viewHolder.findViewById(android.R.id.summary);
        if (preferenceSummary != null) {
            CharSequence summary = preferenceSummary.getText();
            if (summary != null) {
                final SpannableStringBuilder sb =
                        new SpannableStringBuilder(summary);
                final WpTextAppearanceSpan WpTextAppearanceSpan =
                        new WpTextAppearanceSpan(getContext(), itemSummaryStyle);
                sb.setSpan(WpTextAppearanceSpan, 0, sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                preferenceSummary.setText(sb);
            }
        }

        // Set the switch widget's state from the preference's checked value.
        final View myView = viewHolder.findViewById(R.id.switch_compat);
        // instanceof is also false for null, so a layout without R.id.switch_compat, or with a
        // different view type there, skips this step. Setting it on every bind makes a reused row
        // show the current value.
        if (myView instanceof SwitchCompat) {
            SwitchCompat mySwitch = (SwitchCompat) myView;
            boolean isValueChecked = isChecked();
            mySwitch.setChecked(isValueChecked );
        }
    }
}
