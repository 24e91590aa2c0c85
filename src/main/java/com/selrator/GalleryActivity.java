/*
 * Builds its one view in code: a FrameLayout that holds the gallery fragment, which receives the
 * intent's extras as its arguments. Through ImageLoaderProvider, this activity passes on the app
 * controller's animated image loader.
 */
package com.selrator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evrerel.flagship.features.photos.GalleryBaseFragment;
import com.evrerel.flagship.features.photos.GalleryFragment;
import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.ImageLoaderProvider;
import com.selrator.maincontroller.R;

/**
 * A photo gallery on its own screen: the gallery of an article (its url) opened at a photo, or one
 * photo alone.
 */
public class GalleryActivity extends AppCompatActivity implements ImageLoaderProvider {

    public static Intent createGalleryIntent(Context context, String galleryUrl, String selectedImageUrl) {
        // The extras use GalleryBaseFragment's key names and become the fragment's arguments in
        // onCreate.
        return new Intent(context, GalleryActivity.class)
                .putExtra(GalleryBaseFragment.galleryUrlParam, galleryUrl)
                .putExtra(GalleryBaseFragment.selectedImageUrlParam, selectedImageUrl);
    }

    public static Intent createSinglePhotoIntent(Context context, String imageUrl, String caption) {
        // Sends no gallery url, only the image url as the selected image.
        return createGalleryIntent(context, null, imageUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The container needs a fixed id so that, after recreation, the fragment manager can put
        // the restored fragment back into it.
        content.setId(R.id.fragment_container);
        setContentView(content);
        // On recreation the fragment manager restores the gallery itself, so adding one here would
        // stack a second copy.
        if (savedInstanceState == null) {
            Fragment gallery = new GalleryFragment();
            // Null extras become an empty Bundle, so the fragment always has arguments.
            gallery.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(content.getId(), gallery).commit();
        }
    }

    @Override
    public AnimatedImageLoader getImageLoader() {
        return ((IMainApp) getApplication()).getMainAppController().getAnimatedImageLoader();
    }
}
