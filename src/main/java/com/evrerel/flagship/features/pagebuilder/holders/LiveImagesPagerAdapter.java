package com.evrerel.flagship.features.pagebuilder.holders;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;

/**
 * Pages a ViewPager over count items and keeps per-image Timers in a map keyed by string.
 * cancelBackgroundTimerForImages cancels every non-null Timer and empties the map, and
 * LiveImageViewHolder.unbind calls it before dropping the adapter.
 */
public class LiveImagesPagerAdapter extends PagerAdapter {
    public int count;
    public WeakReference<Context> contextRef;
    public HashMap<String, Timer> imageMapSchedulers;

    /**
     * Declares no methods; LiveImageViewHolder implements it, as it does NetworkListener.
     */
    public interface ScreenshotImageDownloadListeners {
    }

    public interface NetworkListener {
    }

    public void cancelBackgroundTimerForImages() {
        Log.d("LiveImagesPagerAdapter", "cancelBackgroundTimerForImages");
        // The map is read without a null check, so it must be set before this runs; null entries
        // are skipped.
        for (Timer imageTimer : this.imageMapSchedulers.values()) {
            if (imageTimer != null) {
                imageTimer.cancel();
            }
        }
        this.imageMapSchedulers.clear();
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        Log.d("LiveImagesPagerAdapter", "cancelBackgroundTimerForImage  " + position);
        // pages are not supported by this adapter
        throw null;
    }

    public int getCount() {
        return this.count;
    }

    public CharSequence getPageTitle(int position) {
        if (position < this.count) {
            throw null;
        }
        return "";
    }

    public boolean isViewFromObject(View view, Object object) {
        // Views are their own page keys, so a page matches only the identical view object.
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        if (this.contextRef != null && this.contextRef.get() != null && position < this.count) {
            throw null;
        }
        return null;
    }
}
