/*
 * Callback for an open click on a gallery button item, with its position.
 */
package com.evrerel.flagship.features.articles.recycler;

import com.evrerel.flagship.features.articles.models.GalleryButtonItem;

public interface EmbeddedGalleryClick {

    void onOpenClick(GalleryButtonItem buttonItem, int position);
}
