/*
 * Binds an embedded-gallery button, showing how many photos are hidden and forwarding open clicks
 * to the adapter helper's gallery click handler together with the row's item and position.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;

import com.evrerel.flagship.features.articles.models.GalleryButtonItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.flagship.features.articles.recycler.EmbeddedGalleryClick;
import com.evrerel.view.EmbeddedGalleryView;
import com.lorvalor.android.articles.R;

public class GalleryButtonHolder extends ArticleContentHolder {

    public final EmbeddedGalleryView embeddedGalleryView;

    public GalleryButtonHolder(EmbeddedGalleryView view) {
        super(view);
        embeddedGalleryView = view;
        // The same vertical padding goes on the top and bottom of the gallery view, and the
        // horizontal padding is zero.
        int verticalPadding = view.getResources()
                .getDimensionPixelSize(R.dimen.embedded_gallery_ver_padddig);
        view.setPadding(0, verticalPadding, 0, verticalPadding);
    }

    public void bind(Object item, final int position, final AdapterHelper adapterHelper) {
        super.bind(item, position, adapterHelper);
        // item must be a GalleryButtonItem. Its hidden photo count is shown on the button.
        final GalleryButtonItem embeddedGalleryItem = (GalleryButtonItem)item;

        embeddedGalleryView.setEmbeddedGalleryChildrenCount(
                embeddedGalleryItem.getHiddenPhotosCount());
        // The listener captures the item and position from this bind; rebinding replaces it with a
        // new one.
        embeddedGalleryView.setOpenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler is looked up at click time, so a handler set or cleared after
                // bind still applies, and a null handler makes the click do nothing.
                EmbeddedGalleryClick embeddedGalleryClick = adapterHelper.getEmbeddedGalleryClick();
                if (embeddedGalleryClick != null) {
                    embeddedGalleryClick.onOpenClick(embeddedGalleryItem, position);
                }
            }
        });
    }
}
