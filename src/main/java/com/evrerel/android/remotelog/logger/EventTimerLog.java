/*
 * Static helpers that read a measured duration from the shared stop watch factory and check
 * whether metrics logging is enabled in the remote log configuration.
 */
package com.evrerel.android.remotelog.logger;

/**
 * Class to perform various stop watch operations
 */
public class EventTimerLog {

	public static Double getStopTime(String sdkKey, String taskMessage) {
		Double calcTime = 0D;
		try {
			calcTime = StopWatchFactory.getInstance().getStopTimeInMills(sdkKey, taskMessage);
		} catch (Exception ex) {
			// Any failure reports a duration of zero.
			return 0D;
		}
		return calcTime;
	}

	public static boolean isMetricsLoggingActive() {
		if (RemoteLog.getInstance().config.isRemoteLoggingActive
				&& RemoteLog.getInstance().config.isMetricsLoggingActive) {

			return true;
		}
		return false;
	}

}
