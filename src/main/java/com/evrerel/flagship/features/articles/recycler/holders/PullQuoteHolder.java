/*
 * Shows a pull quote in the helper's quote style and, when present, its attribution underneath in
 * the caption style. Each styled string also gets a selection key built from the position and its
 * own text.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.evrerel.flagship.features.articles.models.PullQuoteItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

public class PullQuoteHolder extends ArticleContentHolder {
    public final SelectableTextView pullQuoteView;
    public final SelectableTextView relatedTextView;


    public PullQuoteHolder(View itemView) {
        super(itemView);
        pullQuoteView = (SelectableTextView) itemView.findViewById(R.id.pull_quote_text);
        relatedTextView = (SelectableTextView) itemView.findViewById(R.id.pull_quote_caption_text);
    }

    @Override
    public void bind(Object innerObj, int position,AdapterHelper helper) {
        super.bind(innerObj, position, helper);
        PullQuoteItem pullQuoteLayoutItem = (PullQuoteItem) innerObj;

        Context context = itemView.getContext();
        int pullQuoteStyle = helper.getPullQuoteStyle();
        int pullQuoteCaptionStyle = helper.getPullQuoteCaptionStyle();

        // The whole quote, from 0 to its length, receives the quote style.
        SpannableString spannableString = SpannableString.valueOf(pullQuoteLayoutItem.getContent());
        spannableString.setSpan(
                new WpTextAppearanceSpan(context, pullQuoteStyle), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        pullQuoteView.setText(spannableString);
        // Keys are built from the displayed text, so the quote and the attribution at the same
        // position get different keys.
        pullQuoteView.setKey(helper.createKey(position, spannableString.toString()));

        String attribution = pullQuoteLayoutItem.getAttribution();

        // An attribution of only whitespace counts as absent: the caption view is hidden and no
        // key is set for it.
        if (attribution != null && attribution.trim().length() > 0) {
            SpannableString spannableCaption = SpannableString.valueOf(attribution);
            spannableCaption.setSpan(
                    new WpTextAppearanceSpan(context, pullQuoteCaptionStyle), 0, spannableCaption.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            relatedTextView.setText(spannableCaption);
            relatedTextView.setKey(helper.createKey(position, spannableCaption.toString()));
            relatedTextView.setVisibility(View.VISIBLE);
        } else {
            relatedTextView.setVisibility(View.GONE);
        }
    }
}
