/*
 * Shows a kicker line made of an optional kicker and an optional story type, each in its own text
 * style. When both are present they are joined by a spaced bullet, and the view is hidden when
 * neither has text. Items that are not a KickerModel leave both strings null, so the view is
 * hidden.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.evrerel.flagship.features.articles.models.KickerModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

public class KickerViewHolder extends ArticleContentHolder {

    public final SelectableTextView kickerView;

    public KickerViewHolder(View itemView) {
        super(itemView);
        kickerView = (SelectableTextView) itemView.findViewById(R.id.article_heading_kicker);
    }

    @Override
    public void bind(Object innerObj, int position, AdapterHelper helper) {
        String kicker = null;
        String storyType = null;

        if (innerObj instanceof KickerModel) {
            KickerModel model = (KickerModel) innerObj;
            kicker = model.getContent();
            storyType = model.getStoryType();
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // Null and empty kickers are skipped alike, and the story type then starts at index 0.
        if (kicker != null && kicker.length() > 0) {
            spannable.append(kicker);
            spannable.setSpan(new WpTextAppearanceSpan(itemView.getContext(), helper.getKikerTextStyle()), 0, kicker.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (storyType != null && storyType.length() > 0) {
            // l marks where the story-type style starts, so after a kicker the span also covers
            // the separator: "World" plus "Analysis" gives "World  •  Analysis", styled from 5 to
            // 18.
            int l = spannable.length();
            if (l > 0) {
                spannable.append("  " + "\u2022" + "  ");
            }
            spannable.append(storyType);
            spannable.setSpan(new WpTextAppearanceSpan(itemView.getContext(), helper.getStoryTypeTextStyle()), l, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // An empty builder means no new text is set, so earlier text stays in the hidden view.
        if (spannable.length() > 0) {
            kickerView.setText(spannable);
            kickerView.setVisibility(View.VISIBLE);
        } else {
            kickerView.setVisibility(View.GONE);
        }
    }
}
