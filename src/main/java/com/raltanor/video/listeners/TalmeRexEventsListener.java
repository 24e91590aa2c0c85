package com.raltanor.video.listeners;

import androidx.annotation.Keep;

import com.raltanor.video.model.TrackingType;
import com.raltanor.video.model.TrackingTypeData;

/**
 * This interface tracks and listens for various video events
 *
 */
@Keep
public interface TalmeRexEventsListener {
    /**
     * Tracks general video events. For a list of possible {@link TrackingType} events,
     * see {@link TrackingType}.
     *
     * @param trackingType {@link TrackingType}
     * @param data         {@link TrackingTypeData.TrackingVideoTypeData}
     */
    void onVideoTrackingEvent(TrackingType trackingType, TrackingTypeData.TrackingVideoTypeData data);

    /**
     * Tracks video source events. For a list of possible {@link TrackingType} events,
     * see {@link TrackingType}.
     *
     * @param trackingType {@link TrackingType}
     * @param data         {@link TrackingTypeData.TrackingSourceTypeData}
     */
    void onSourceTrackingEvent(TrackingType trackingType, TrackingTypeData.TrackingSourceTypeData data);


    /**
     * Tracks video error events. For a list of possible {@link TrackingType} events,
     * see {@link TrackingType}.
     *
     * @param trackingType {@link TrackingType}
     * @param data         {@link TrackingTypeData.TrackingErrorTypeData}
     */
    void onError(TrackingType trackingType, TrackingTypeData.TrackingErrorTypeData data);

    /**
     * Tracks video ad events. For a list of possible {@link TrackingType} events, see {@link TrackingType}.
     *
     * @param trackingType {@link TrackingType}
     * @param data         {@link TrackingTypeData.TrackingAdTypeData}
     */
    void onAdTrackingEvent(TrackingType trackingType, TrackingTypeData.TrackingAdTypeData data);
}
