/*
 * Formats an article timestamp as a dateline and shows it in a selectable text view. getDate
 * formats the millisecond value, shortens the EDT zone label and uppercases the result when the
 * dateline style is all caps; bind styles the string, keys the view by position and text, and
 * hides the view when no date comes back.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import com.evrerel.flagship.features.articles.models.DateModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateViewHolder extends ArticleContentHolder {

    /**
     * The pattern gives the full month name, a two-digit day, the literal "at", 12-hour time, the
     * AM/PM marker and the time zone abbreviation, with names in the default locale at class load.
     */
    public static final SimpleDateFormat MONTH_DAY_TIME_FORMAT_STRING = new SimpleDateFormat(
            "MMMM dd 'at' h:mm a z", Locale.getDefault());
    public final static String TAG = DateViewHolder.class.getSimpleName();
    public final SelectableTextView dateView;

    public DateViewHolder(View itemView) {
        super(itemView);
        this.dateView = itemView.findViewById(R.id.article_heading_dateline);
    }

    private String getDate(Long dateLong, AdapterHelper adapterHelper) {
        String dateStr = null;
        if (dateLong != null) {
            try {
                // A Long counts as milliseconds since the epoch here; the time zone is the
                // formatter's default zone.
                dateStr = MONTH_DAY_TIME_FORMAT_STRING.format(dateLong);
                // Only the literal "EDT" label is shortened to "ET"; other zone abbreviations pass
                // through unchanged.
                dateStr = dateStr.replaceAll("EDT", "ET");
            } catch (IllegalArgumentException e) {
                // A format failure is only logged, so dateStr stays null and bind hides the view.
                Log.d(TAG, "Date format error", e);
            }
        }
        if (dateStr != null) {
            boolean isAllCaps = adapterHelper.isAllCaps(adapterHelper.getTextDatelineStyle());
            // As with the byline, the all-caps choice is read from the dateline style that bind
            // applies.
            return isAllCaps ? dateStr.toUpperCase(Locale.getDefault()) : dateStr;
        }
        return dateStr;
    }

    public void bind(Object item, int position, AdapterHelper adapterHelper) {
        super.bind(item, position, adapterHelper);

        DateModel dateObj = (DateModel)item;
        Context context = itemView.getContext();
        // item must be a DateModel. A null timestamp hides the view.
        String dateStr = getDate(dateObj.getContent(), adapterHelper);
        SpannableStringBuilder dateBuilder = new SpannableStringBuilder();
        if (dateStr != null) {
            dateBuilder.append(dateStr);
            WpTextAppearanceSpan dateSizeSpan = new WpTextAppearanceSpan(context,
                    adapterHelper.getTextDatelineStyle());
            dateBuilder.setSpan(dateSizeSpan, 0, dateBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            dateView.setText(dateBuilder);
            dateView.setVisibility(View.VISIBLE);
            dateView.setKey(adapterHelper.createKey(position, dateBuilder.toString()));
        } else {
            dateView.setVisibility(View.GONE);
        }
    }
}
