package com.evrerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

/**
 * A story in a list with its photo above the text, in a frame of the given aspect ratio.
 */
public class ImageStreamModule extends StreamModuleView {
    public ProportionalLayout imageFrame;
    public NetworkAnimatedImageView imageView;

    public ImageStreamModule(Context context) {
        this(context, null);
    }

    public ImageStreamModule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addContent() {
        imageFrame = new ProportionalLayout(getContext());
        imageView = new NetworkAnimatedImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageFrame.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(imageFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addContent();
    }

    public void setAspectRatio(float aspectRatio) {
        imageFrame.setAspectRatio(aspectRatio);
    }

    /** An empty URL hides the photo; animate is taken for the stream's signature, GIFs always play. */
    public void setImageUrl(String url, AnimatedImageLoader imageLoader, boolean animate) {
        boolean hasImage = url != null && !url.isEmpty();
        imageFrame.setVisibility(hasImage ? VISIBLE : GONE);
        imageView.setImageUrl(hasImage ? url : null, imageLoader);
    }
}
