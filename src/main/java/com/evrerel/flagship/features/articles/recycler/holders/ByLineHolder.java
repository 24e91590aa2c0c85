/*
 * Turns a byline model's HTML into styled text, optionally uppercased, and shows it in a
 * selectable text view, hiding the view when there is nothing to show. getByline does the parsing
 * and case change; bind adds the byline appearance span and the global font span, then sets the
 * text, visibility and selection key.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.evrerel.flagship.features.articles.models.BylineModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.GlobalFontAdjustmentSpan;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

import java.util.Locale;

public class ByLineHolder extends ArticleContentHolder {

    public final SelectableTextView byLineView;

    public ByLineHolder(View itemView) {
        super(itemView);
        byLineView = itemView.findViewById(R.id.article_heading_byline_dateline);
    }

    /**
     * Returns null for a null model or empty content. When the byline style is all caps, the text
     * is uppercased with the device locale after the HTML is parsed, keeping its spans.
     */
    private Spanned getByline(BylineModel byline, AdapterHelper adapterHelper) {
        // The all-caps decision is taken from the byline style itself, so the text case follows
        // the same style that bind applies.
        boolean isAllCaps = adapterHelper.isAllCaps(adapterHelper.getTextBylineStyle());
        Spanned byLineSpan = null;
        String bylineStr = byline != null? byline.getContent(): null;
        if (!TextUtils.isEmpty(bylineStr)) {
            byLineSpan = Html.fromHtml(bylineStr);
            if (isAllCaps) {
                SpannableStringBuilder upper = new SpannableStringBuilder(byLineSpan);
                // The loop steps by code point so surrogate pairs are uppercased as a whole. An
                // uppercase form may be longer than the original: "ß" becomes "SS", replacing one
                // char with two, and i then advances by 2.
                for (int i = 0; i < upper.length(); ) {
                    int cp = Character.codePointAt(upper, i);
                    String orig = new String(Character.toChars(cp));
                    String up = orig.toUpperCase(Locale.getDefault());
                    if (!up.equals(orig)) {
                        upper.replace(i, i + orig.length(), up);
                    }
                    // Advancing by the replacement's length, not the original's, keeps i on the
                    // next unprocessed code point after a length-changing replacement.
                    i += up.length();
                }
                byLineSpan = upper;
            }
        }
        return byLineSpan;
    }

    public void bind(Object item, int position, AdapterHelper adapterHelper) {
        super.bind(item, position,adapterHelper);

        Context context = itemView.getContext();
        BylineModel byline = (BylineModel)item;
        Spanned byLineSpan = getByline(byline, adapterHelper);
        SpannableStringBuilder byLineStrBuilder = new SpannableStringBuilder();
        // An empty or null byline leaves the builder empty, so no appearance span is added and the
        // view is hidden below.
        if (!TextUtils.isEmpty(byLineSpan)) {
            byLineStrBuilder.append(byLineSpan);
            WpTextAppearanceSpan byLineSizeSpan = new WpTextAppearanceSpan(context,
                    adapterHelper.getTextBylineStyle());
            byLineStrBuilder.setSpan(byLineSizeSpan, 0, byLineStrBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The global font span is added only when there is text, since a zero-length span would
        // cover nothing.
        if (byLineStrBuilder.length() > 0) {
            byLineStrBuilder.setSpan(new GlobalFontAdjustmentSpan(), 0,
                    byLineStrBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            byLineView.setText(byLineStrBuilder);
            byLineView.setVisibility(View.VISIBLE);
            byLineView.setKey(adapterHelper.createKey(position, byLineStrBuilder.toString()));
        } else
            byLineView.setVisibility(View.GONE);
    }
}
