/*
 * On each page selection, refreshes the fragment's indicator, reports the position and model to
 * its callbacks, and resets zoom on the neighbouring pages, reading the fragment's public fields
 * directly.
 */
package com.evrerel.flagship.features.photos;

import androidx.viewpager.widget.ViewPager;

public class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final GalleryBaseFragment galleryFragment;

    public GalleryPageChangeListener(GalleryBaseFragment galleryFragment) {
        this.galleryFragment = galleryFragment;
    }

    @Override
    public void onPageSelected(int position) {
        this.galleryFragment.updateIndicator(position);
        if (this.galleryFragment.mCallbacks != null)
            this.galleryFragment.mCallbacks.onPhotoChanged(position, this.galleryFragment.model);

        if (this.galleryFragment.adapter != null)
            this.galleryFragment.adapter.resetZoomOfImages(position);
    }
}
