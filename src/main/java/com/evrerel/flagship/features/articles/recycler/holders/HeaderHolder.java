/*
 * Renders a title model's HTML headline with the headline style, the global font span and line
 * spacing from the adapter helper, then sets the selection key from position and text, hiding the
 * view when there is no headline.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.evrerel.flagship.features.articles.models.TitleModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.GlobalFontAdjustmentSpan;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

public class HeaderHolder extends ArticleContentHolder {

    public final SelectableTextView headlineView;

    public HeaderHolder(View itemView) {
        super(itemView);
        this.headlineView = itemView.findViewById(R.id.article_heading_headline);
    }

    public void bind(Object item, int position, AdapterHelper adapterHelper) {
        super.bind(item, position, adapterHelper);

        String headlineStr = null;
        if (item instanceof TitleModel)
            headlineStr = ((TitleModel)item).getContent();

        // A non-TitleModel item, a null headline or an empty headline all hide the view.
        if (TextUtils.isEmpty(headlineStr)) {
            headlineView.setVisibility(View.GONE);
        } else {
            // The HTML is parsed first, so the span lengths below count the visible text, not the
            // markup.
            SpannableString headlineSpan = new SpannableString(Html.fromHtml(headlineStr));
            WpTextAppearanceSpan headlineSizeSpan = new WpTextAppearanceSpan(itemView.getContext(),
                    adapterHelper.getTextHeadlineStyle());
            headlineSpan.setSpan(headlineSizeSpan, 0, headlineSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            headlineSpan.setSpan(new GlobalFontAdjustmentSpan(), 0, headlineSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Line spacing is applied on every bind, so a recycled view picks up the current extra
            // and multiplier values.
            headlineView.setLineSpacing(adapterHelper.getHeadLineSpacingExtra(),
                    adapterHelper.getHeadLineSpacingMult());

            headlineView.setText(headlineSpan);
            // The key uses the parsed plain text, without markup, together with the row position.
            headlineView.setKey(adapterHelper.createKey(position, headlineSpan.toString()));
            headlineView.setVisibility(View.VISIBLE);
        }
    }
}
