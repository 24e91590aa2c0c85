/*
 * Renders an interstitial link as one styled paragraph whose bracketed text is clickable. bind
 * wraps the content in square brackets if needed and surrounds it with newlines. It then applies
 * the helper's text style to the whole string and places a ClickableSpan between the first "[" and
 * the first "]". The movement method set in the constructor is what delivers taps to that span.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evrerel.flagship.features.articles.models.InterstitialLinkModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.flagship.features.articles.recycler.ArticleItemsClick;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

public class InterstitialLinkHolder extends ArticleContentHolder {

    public final SelectableTextView interstitialLinkTextView;

    public InterstitialLinkHolder(View itemView) {
        super(itemView);
        interstitialLinkTextView = (SelectableTextView) itemView.findViewById(R.id.article_interstitial_link);
        // Without LinkMovementMethod the ClickableSpan would render but never receive clicks.
        interstitialLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void bind(Object innerObj, final int position, final AdapterHelper helper) {
        super.bind(innerObj, position, helper);
        InterstitialLinkModel linkModel = (InterstitialLinkModel) innerObj;
        String content = linkModel.getContent();
        StringBuilder builder = new StringBuilder();
        builder.append(content);
        // Brackets are added only when absent, so "Read more" becomes "[Read more]" while "[Read
        // more]" is left unchanged.
        if (!content.startsWith("[")) {
            builder.insert(0, "[");
        }
        if (!content.endsWith("]")) {
            builder.append("]");
        }
        // The leading newline shifts every index by one: "[Read more]" becomes "\n[Read more]\n",
        // so the link span runs from 2 to 11 and covers only "Read more".
        builder.insert(0, "\n");
        builder.append("\n");

        final String url = linkModel.getUrl();

        ClickableSpan clickSpan =
                new ClickableSpan() {
                    @Override
                    public void onClick(View view) {

                        // The click target is resolved at tap time, and the tap is ignored when no
                        // handler is available.
                        ArticleItemsClick articleItemsClick = helper.getArticleItemsClickProvider().getArticleItemsClick();
                        if (articleItemsClick != null) {
                            articleItemsClick.onLinkClick(url);
                        }
                    }
                };

        int styleId = helper.getTextItemStyle();

        // Both indexes are first occurrences in the built string, taken after the leading newline
        // was inserted.
        int startLinkIndex = builder.indexOf("[") + 1;
        int endLinkIndex = builder.indexOf("]");


        SpannableStringBuilder ssb = new SpannableStringBuilder(builder);

        // The style span covers all the text, including brackets and newlines; the click span
        // below is narrower.
        ssb.setSpan(
                new WpTextAppearanceSpan(itemView.getContext(), styleId),
                0, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(
                clickSpan,
                startLinkIndex, endLinkIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



        interstitialLinkTextView.setLineSpacing(helper.getTextSpacingExtra(), helper.getTextSpacingMult());
        interstitialLinkTextView.setText(ssb);
        // The selection key is derived from the position and the final displayed text.
        interstitialLinkTextView.setKey(helper.createKey(position, ssb.toString()));
    }
}
