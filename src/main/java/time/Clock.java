package time;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Wall-clock time for BackoffPolicy, plus a small random jitter so that clients don't retry in step.
 */
public abstract class Clock {
    public abstract long now();

    public abstract long jitterMillis();

    public static Clock system() {
        return new Clock() {
            @Override
            public long now() {
                return System.currentTimeMillis();
            }

            @Override
            public long jitterMillis() {
                return ThreadLocalRandom.current().nextLong(1000L);
            }
        };
    }
}
