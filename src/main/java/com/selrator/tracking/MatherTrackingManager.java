/*
 * Sends both actions and states to the shared MatherTracker as page views, passing only the
 * measurement map. The context string is not forwarded, and null measurements become a null map.
 */
package com.selrator.tracking;

import com.brasaren.analytics.MatherTracker;
import com.evrerel.flagship.analyticsbase.MeasurementMap;
import com.evrerel.flagship.analyticsbase.TrackingManager;

public final class MatherTrackingManager implements TrackingManager {
	@Override
	public void trackAction(String context, MeasurementMap measurements) {
		this.trackState(context, measurements);
	}

	@Override
	public void trackState(String context, MeasurementMap measurements) {
		MatherTracker.INSTANCE.trackPageView(measurements != null ? measurements.getHashMap() : null);
	}
}
