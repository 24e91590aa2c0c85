/*
 * Sets a PlaybackService's analytics tracker field from outside the service.
 */
package app.media;

import analytics.AnalyticsTracker;

import com.telravex.android.service.PlaybackService;

public abstract class PlaybackServiceHelper {
    public static void attachListener(PlaybackService service, AnalyticsTracker trackEventUseCase) {
        service.trackEventUseCase = trackEventUseCase;
    }
}
