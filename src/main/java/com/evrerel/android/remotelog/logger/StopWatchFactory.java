package com.evrerel.android.remotelog.logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Stop watches keyed by SDK and task: the first reading of a task starts its watch and gives 0,
 * each later reading gives the milliseconds since that start.
 */
public class StopWatchFactory {
    private static final StopWatchFactory INSTANCE = new StopWatchFactory();
    private final Map<String, Long> startTimes = new HashMap<>();

    public static StopWatchFactory getInstance() {
        return INSTANCE;
    }

    public synchronized Double getStopTimeInMills(String sdkKey, String taskMessage) {
        long now = System.nanoTime();
        Long start = startTimes.get(sdkKey + "|" + taskMessage);
        if (start == null) {
            startTimes.put(sdkKey + "|" + taskMessage, now);
            return 0D;
        }
        return (now - start) / 1e6;
    }
}
