/*
 * Injection entry point that fills in a PlaybackService's dependencies.
 */
package app.media;

import com.telravex.android.service.PlaybackService;

public interface PlaybackInjector {
    void inject(PlaybackService playbackService);
}
