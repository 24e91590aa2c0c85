/*
 * Shows a deck model's content in the deck text style, hiding the view when the item is not a
 * DeckModel or its content is null or empty. No selection key is set here, and the base class's
 * bind is not called.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import com.evrerel.flagship.features.articles.models.DeckModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

public class DeckViewHolder extends ArticleContentHolder {

    public final SelectableTextView deckView;

    public DeckViewHolder(View itemView) {
        super(itemView);
        this.deckView = itemView.findViewById(R.id.article_heading_deck);
    }

    public void bind(Object item, int position, AdapterHelper adapterHelper) {
        String deckStr = null;
        // Any other item type leaves deckStr null, and the view is hidden instead of failing on a
        // cast.
        if (item instanceof DeckModel)
            deckStr = ((DeckModel)item).getContent();

        SpannableStringBuilder deckBuilder = new SpannableStringBuilder();
        if (deckStr != null && deckStr.length() > 0) {
            deckBuilder.append(deckStr);
            WpTextAppearanceSpan deckSizeSpan = new WpTextAppearanceSpan(deckView.getContext(),
                    adapterHelper.getDeckTextStyle());
            // The builder was empty before the append, so deckStr.length() equals the builder
            // length and the span covers the whole deck.
            deckBuilder.setSpan(deckSizeSpan, 0, deckStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            deckView.setText(deckBuilder);
            // Visibility is set on each bind because recycled holders may have been hidden by an
            // earlier empty deck.
            deckView.setVisibility(View.VISIBLE);
        } else {
            deckView.setVisibility(View.GONE);
        }
    }
}
