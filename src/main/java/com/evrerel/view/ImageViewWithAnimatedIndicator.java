package com.evrerel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvalor.android.volley.toolbox.AnimatedImageLoader;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

/**
 * A network image that is dimmed while its image loads.
 */
public class ImageViewWithAnimatedIndicator extends NetworkAnimatedImageView {

    public ImageViewWithAnimatedIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With showIndicator the view stays dimmed until a drawable is set.
     */
    public void setImageUrl(String url, AnimatedImageLoader imageLoader, boolean showIndicator) {
        setAlpha(showIndicator && url != null ? 0.5f : 1f);
        setImageUrl(url, imageLoader);
    }

    @Override
    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            setAlpha(1f);
        }
    }
}
