/*
 * Shows a quote item's content in the block-quote text style inside a selectable text view, and
 * keys that view by row position and quote text.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.evrerel.flagship.features.articles.models.QuoteItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

public class BlockQuoteHolder extends ArticleContentHolder {

    public final SelectableTextView blockQuoteView;

    public BlockQuoteHolder(View itemView) {
        super(itemView);
        blockQuoteView = itemView.findViewById(R.id.block_quote_text);
    }

    public void bind(Object item, int position, AdapterHelper adapterHelper) {
        super.bind(item, position, adapterHelper);

        // item must be a QuoteItem, or the cast throws.
        QuoteItem quoteObj = (QuoteItem)item;
        Context context = itemView.getContext();
        int styleId = adapterHelper.getBlockQuoteStyle();
        // The content is wrapped as plain text; no HTML parsing happens here, unlike in the
        // headline and byline holders.
        SpannableString blockQuote = SpannableString.valueOf(quoteObj.getContent());
        WpTextAppearanceSpan textSpan = new WpTextAppearanceSpan(context, styleId);

        blockQuote.setSpan(textSpan, 0, blockQuote.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        blockQuoteView.setText(blockQuote);
        // The key is built from the plain text after styling, so it ignores the span.
        blockQuoteView.setKey(adapterHelper.createKey(position, blockQuote.toString()));
    }
}
