/*
 * A preference category that looks up its category text style in the preference style and
 * re-styles its title each time it is bound. Every constructor reads that style id into
 * categoryStyle. The Setting constructor also copies values from a config object, turning
 * "@string" references into string resources. onBindViewHolder takes the title text the superclass
 * has already bound, uppercases it when the style sets textAllCaps, and wraps all of it in one
 * WpTextAppearanceSpan for categoryStyle.
 */
package com.selrator.settings;

import com.selrator.maincontroller.R;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.selrator.config.Setting;
import com.evrerel.text.WpTextAppearanceSpan;

/*
    Preference category whose title is drawn with the category text appearance
    taken from the preference style.
 */
public class WlPreferenceCategory extends PreferenceCategory {

    /**
     * Style resource id used for the title span. It falls back to R.style.PreferenceStyle when the
     * style has no category attribute, and stays 0 if no TypedArray is returned.
     */
    public int categoryStyle;

    public WlPreferenceCategory(Context context) {
        super(context);
        // Reads from the style resource itself, not from any XML attributes, so the AttributeSet
        // given to the other constructors never changes categoryStyle. Recycling returns the array
        // to the framework pool.
        final TypedArray c = context.obtainStyledAttributes(R.style.PreferenceStyle, R.styleable.Preference);
        if (c != null) {
            categoryStyle = c.getResourceId(R.styleable.Preference_preference_category_style, R.style.PreferenceStyle);
            c.recycle();
        }
    }

    public WlPreferenceCategory(Context context, AttributeSet attr) {
        super(context, attr);
        final TypedArray c = context.obtainStyledAttributes(R.style.PreferenceStyle, R.styleable.Preference);
        if (c != null) {
            categoryStyle = c.getResourceId(R.styleable.Preference_preference_category_style, R.style.PreferenceStyle);
            c.recycle();
        }
    }

    public WlPreferenceCategory(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        final TypedArray c = context.obtainStyledAttributes(R.style.PreferenceStyle, R.styleable.Preference);
        if (c != null) {
            categoryStyle = c.getResourceId(R.styleable.Preference_preference_category_style, R.style.PreferenceStyle);
            c.recycle();
        }
    }

    /**
     * Builds the category from a config Setting. The nullable Boolean flags are applied only when
     * present, so the preference defaults remain otherwise. Icon space is reserved only when the
     * setting explicitly says true.
     */
    public WlPreferenceCategory(Context context, Setting setting) {
        super(context);
        final TypedArray c = context.obtainStyledAttributes(R.style.PreferenceStyle, R.styleable.Preference);
        if (c != null) {
            categoryStyle = c.getResourceId(R.styleable.Preference_preference_category_style, R.style.PreferenceStyle);
            c.recycle();
        }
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

    // Reads the textAllCaps attribute of the given style.
    public boolean isAllCaps(Context context, int style) {
        boolean isAllCaps = false;
        // The attribute array has one entry, so index 0 is textAllCaps. The result is false when
        // the style does not set it.
        final TypedArray c = context.obtainStyledAttributes(style,
                new int[]{android.R.attr.textAllCaps});
        try {
            if (c != null) {
                isAllCaps = c.getBoolean(0, false);
            }
        } finally {
            c.recycle();
        }
        return isAllCaps;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        // The title view is found by the framework id android.R.id.title. A layout without it
        // skips the styling.
        TextView preferenceCategory = (TextView) viewHolder.findViewById(android.R.id.title);
        if (preferenceCategory != null) {
            CharSequence text = preferenceCategory.getText();
            if (text != null) {
                // The uppercasing is done on a plain String, so spans already on the bound title
                // are dropped and the default locale is used. For example, "General" is shown as
                // "GENERAL" when textAllCaps is true.
                CharSequence shownText = isAllCaps(preferenceCategory.getContext(), this.categoryStyle) ?
                        text.toString().toUpperCase() : text ;
                final SpannableStringBuilder sb =
                        new SpannableStringBuilder(shownText);
                final WpTextAppearanceSpan WpTextAppearanceSpan =
                        new WpTextAppearanceSpan(getContext(), categoryStyle);
                // The span covers the whole text. EXCLUSIVE_EXCLUSIVE keeps text inserted at
                // either edge out of the style.
                sb.setSpan(WpTextAppearanceSpan, 0, sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                preferenceCategory.setText(sb);
            }
        }
    }
}
