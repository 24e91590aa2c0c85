/*
 * Shows a gallery title model's content in the gallery title style, hiding the view when the item
 * is not a GalleryTitleModel or its title is null or empty. No selection key is set, and the base
 * class's bind is not called.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;

import com.evrerel.flagship.features.articles.models.GalleryTitleModel;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.text.WpTextAppearanceSpan;
import com.evrerel.view.selection.SelectableTextView;
import com.lorvalor.android.articles.R;

public class GalleryTitleHolder extends ArticleContentHolder {

    public final SelectableTextView galleryTitleView;

    public GalleryTitleHolder(View itemView) {
        super(itemView);
        this.galleryTitleView = itemView.findViewById(R.id.article_gallery_title);
    }

    public void bind(Object item, int position, AdapterHelper adapterHelper) {
        String galleryTitleStr = null;
        // Any other item type leaves the title null, which hides the view.
        if (item instanceof GalleryTitleModel)
            galleryTitleStr = ((GalleryTitleModel)item).getContent();

        SpannableStringBuilder galleryTitleBuilder = new SpannableStringBuilder();
        if (galleryTitleStr != null && galleryTitleStr.length() > 0) {
            galleryTitleBuilder.append(galleryTitleStr);
            WpTextAppearanceSpan galleryTitleSizeSpan = new WpTextAppearanceSpan(
                    galleryTitleView.getContext(), adapterHelper.getGalleryTitleStyle());
            // The builder started empty, so the title's length is the full builder length.
            galleryTitleBuilder.setSpan(galleryTitleSizeSpan, 0, galleryTitleStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            galleryTitleView.setText(galleryTitleBuilder);
            // Visibility is set in both branches, so a recycled holder hidden for an empty title
            // shows again when rebound with one.
            galleryTitleView.setVisibility(View.VISIBLE);
        } else {
            galleryTitleView.setVisibility(View.GONE);
        }
    }
}
