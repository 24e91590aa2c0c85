/*
 * Renders an author's bio, given as HTML, in the byline text style with clickable links, hiding
 * the view when the bio is empty and keying it by row position and text.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.evrerel.flagship.features.articles.models.AuthorInfoModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.GlobalFontAdjustmentSpan;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

public class AuthorInfoHolder extends ArticleContentHolder {

    public final SelectableTextView authorBioView;

    public AuthorInfoHolder(View itemView) {
        super(itemView);
        authorBioView = itemView.findViewById(R.id.article_author_bio_text);
    }

    public void bind(Object item, int position, AdapterHelper adapterHelper) {
        super.bind(item, position, adapterHelper);

        Context context = itemView.getContext();
        AuthorInfoModel model = (AuthorInfoModel) item;
        // A null model or a null bio becomes an empty string, so the spans below cover zero
        // characters and the view ends up hidden.
        String bio = model != null? model.getBio(): null;

        if (bio == null)
            bio = "";

        Spanned authorBio = Html.fromHtml(bio);
        SpannableStringBuilder bioStr = SpannableStringBuilder.valueOf(authorBio);
        WpTextAppearanceSpan textSpan = new WpTextAppearanceSpan(context,
                adapterHelper.getTextBylineStyle());
        // Both spans cover the whole bio; the appearance comes from the same getTextBylineStyle
        // that ByLineHolder uses.
        bioStr.setSpan(textSpan, 0, bioStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bioStr.setSpan(new GlobalFontAdjustmentSpan(), 0, bioStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Links are made clickable on the styled builder; the LinkMovementMethod set below is what
        // lets taps on them reach their click handlers.
        adapterHelper.makeLinkClickable(bioStr);

        if (authorBioView != null) {
            authorBioView.setMovementMethod(LinkMovementMethod.getInstance());
            authorBioView.setText(bioStr);
            authorBioView.setVisibility(bioStr.length() > 0 ? View.VISIBLE : View.GONE);
            // The key is built from the row position and the plain text, so identical bios in
            // different rows get different keys.
            authorBioView.setKey(adapterHelper.createKey(position, bioStr.toString()));
        }
    }
}
