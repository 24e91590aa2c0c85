/*
 * Sends both actions and states to the Krux tracker as page views, keyed by the context string.
 */
package com.selrator.tracking;

import com.evrerel.flagship.analyticsbase.MeasurementMap;
import com.evrerel.flagship.analyticsbase.TrackingManager;
import com.evrerel.krux.KruxHelper;
import com.evrerel.krux.KruxTracker;

public final class KruxTrackingManager implements TrackingManager {
	@Override
	public void trackAction(String context, MeasurementMap measurements) {
		this.trackState(context, measurements);
	}

	@Override
	public void trackState(String context, MeasurementMap measurements) {
		KruxTracker tracker = KruxHelper.tracker;
		// Tracking is skipped while KruxHelper has no tracker, and null measurements are passed as
		// a null attribute map.
		if (tracker != null) {
			tracker.trackPageView(context, measurements != null ? measurements
					.getHashMap() : null, null);
		}
	}
}
