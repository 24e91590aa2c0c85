/*
 * Watches system settings and reports the music stream volume as a 0 to 1 ratio to a listener. It
 * reports once at start and then only when the ratio changes.
 */
package volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {
    public final AudioManager audioManager;
    public final Context context;
    /**
     * Holds the last ratio sent to the listener. onChange compares new readings against it.
     */
    public float lastVolume;
    public final InstanceKey listener;
    public final VolumeRatio ratio;

    public VolumeObserver(Handler handler, Context context, VolumeRatio ratio, InstanceKey listener) {
        super(handler);
        this.context = context;
        // The "audio" service name returns the AudioManager used for all volume reads.
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.ratio = ratio;
        this.listener = listener;
    }

    /**
     * The ratio comes from the current and maximum STREAM_MUSIC levels. For example, level 7 of 15
     * gives about 0.467.
     */
    public final float computeRatio() {
        return this.ratio.ratio(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * This is an exact float comparison. Equal raw levels give identical ratios, so any setting
     * change that leaves the volume the same sends no notification.
     */
    public final boolean isChanged(float f) {
        return f != this.lastVolume;
    }

    public final void notifyListener() {
        this.listener.onVolumeChanged(this.lastVolume);
    }

    /**
     * The listener gets the current value before registering. Descendant URIs are included, so any
     * change under Settings.System triggers onChange.
     */
    public void start() {
        this.lastVolume = computeRatio();
        notifyListener();
        this.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    /**
     * Call this to match each start. Otherwise the content resolver keeps the observer registered.
     */
    public void stop() {
        this.context.getContentResolver().unregisterContentObserver(this);
    }

    /**
     * This runs for any system setting change, not only volume changes. The comparison filters out
     * changes that leave the ratio the same.
     */
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        float newVolume = computeRatio();
        if (isChanged(newVolume)) {
            this.lastVolume = newVolume;
            notifyListener();
        }
    }
}
