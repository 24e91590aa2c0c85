/*
 * Shows a URL's image either as a Bitmap through the normal drawable path or, for a GIF decoded as
 * a Movie, by drawing the Movie itself. setImageUrl cancels the previous container's request,
 * resets the view to the placeholder and asks the AnimatedImageLoader for the image, and each
 * result goes to show. While movie is null the view acts as a plain AppCompatImageView. Once show
 * stores a Movie, onMeasure and onDraw size and paint from that Movie instead.
 */
package com.lorvalor.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.VolleyError;

/**
 * An image view that shows the image at a URL through an AnimatedImageLoader; an animated GIF
 * plays in a loop. Setting another URL cancels the request before.
 */
public class NetworkAnimatedImageView extends AppCompatImageView {

    /**
     * Called after a Bitmap or a Movie has been shown, but not for null data or for errors.
     */
    public interface ImageLoadListener {
        void onImageLoad();
    }

    public interface BitmapLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public String url;
    public AnimatedImageLoader.AnimatedImageContainer container;
    public ImageLoadListener imageLoadListener;
    public BitmapLoadListener bitmapLoadListener;
    public Movie movie;
    public long movieStart;

    public NetworkAnimatedImageView(Context context) {
        super(context);
    }

    public NetworkAnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkAnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    public void setBitmapLoadListener(BitmapLoadListener bitmapLoadListener) {
        this.bitmapLoadListener = bitmapLoadListener;
    }

    /** Drawn while an image loads (and when there is no url); 0 for none. */
    public int placeholderRes;
    /** Drawn when an image fails to load; 0 for none. */
    public int errorRes;

    public void setPlaceholder(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public void setErrorDrawable(int errorRes) {
        this.errorRes = errorRes;
    }

    /** A null URL or loader clears the view. */
    public void setImageUrl(String url, AnimatedImageLoader imageLoader) {
        if (container != null) {
            container.cancelRequest();
            container = null;
        }
        this.url = url;
        movie = null;
        setImageDrawable(null);
        if (placeholderRes != 0) {
            setImageResource(placeholderRes);
        }
        if (url == null || imageLoader == null) {
            return;
        }
        // get calls onResponse before it returns, with either the cached Bitmap or null data. show
        // ignores null, so the placeholder stays until the decoded image arrives.
        container = imageLoader.get(url, new AnimatedImageLoader.AnimatedImageListener() {
            @Override
            public void onResponse(AnimatedImageLoader.AnimatedImageContainer response, boolean isImmediate) {
                show(response.data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                setImageDrawable(null);
                if (errorRes != 0) {
                    setImageResource(errorRes);
                }
            }
        });
    }

    public void show(Object image) {
        if (image instanceof Bitmap) {
            setImageBitmap((Bitmap) image);
            if (bitmapLoadListener != null) {
                bitmapLoadListener.onBitmapLoaded((Bitmap) image);
            }
        } else if (image instanceof Movie) {
            movie = (Movie) image;
            movieStart = SystemClock.uptimeMillis();
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // onMeasure now sizes from the Movie, which is why requestLayout is needed; invalidate
            // starts the onDraw loop.
            requestLayout();
            invalidate();
        } else {
            // Null or any other object returns here, so imageLoadListener is not called.
            return;
        }
        if (imageLoadListener != null) {
            imageLoadListener.onImageLoad();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // For a 200x100 Movie, an AT_MOST 150 width gives 150, EXACTLY 300 gives 300 and
        // UNSPECIFIED gives 200.
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        // A zero duration becomes 1000 so the modulo never divides by zero. For example, 2500 ms
        // after the start with a 1000 ms duration, the Movie shows time 500.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((SystemClock.uptimeMillis() - movieStart) % duration));
        // The smaller ratio fits the whole Movie, drawn from the top-left: a 200x100 Movie in a
        // 400x300 view gives min(2, 3) = 2. Math.max(1, ...) guards against a zero size.
        float scale = Math.min(getWidth() / (float) Math.max(1, movie.width()), getHeight() / (float) Math.max(1, movie.height()));
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Schedules the next frame, so redrawing continues for as long as movie is set.
        postInvalidateOnAnimation();
    }
}
