/*
 * Tracks consecutive failures of a remote call and decides when the next attempt may run. Callers
 * check canAttempt before a call and pass its status code to recordResult afterwards. Every
 * instance method synchronizes on the instance, so the counter and the next-attempt time change
 * together.
 */
package app.fetch;

import java.util.concurrent.TimeUnit;

import time.Clock;

public class BackoffPolicy {
    public static final long LONG_DELAY_MILLIS = TimeUnit.HOURS.toMillis(24L);
    public static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30L);
    public final Clock clock = Clock.system();
    public int failureCount;
    public long nextAttemptMillis;

    public BackoffPolicy() {
    }

    /**
     * True for 429 and for any code from 500 to 599.
     */
    public static boolean isRetryable(int code) {
        return code == 429 || code >= 500 && code < 600;
    }

    // Success, or a code that a retry will not change
    public static boolean isTerminal(int code) {
        return code >= 200 && code < 300 || code == 401 || code == 404;
    }

    // Exponential backoff with jitter for retryable codes, capped; otherwise a full day
    public final synchronized long computeDelay(int code) {
        if (!isRetryable(code)) {
            return LONG_DELAY_MILLIS;
        } else {
            // failureCount has already been incremented here, so the third retryable failure gives
            // 2^3 = 8 ms plus jitter, capped at 30 minutes.
            long backoff = (long)Math.min(Math.pow(2.0D, this.failureCount) + this.clock.jitterMillis(), MAX_BACKOFF_MILLIS);
            return backoff;
        }
    }

    public synchronized boolean canAttempt() {
        // After a reset failureCount is 0, so a stale nextAttemptMillis is ignored.
        return this.failureCount == 0 || this.clock.now() > this.nextAttemptMillis;
    }

    public final synchronized void reset() {
        this.failureCount = 0;
    }

    public synchronized void recordResult(int code) {
        if (isTerminal(code)) {
            this.reset();
        } else {
            // Codes that are neither terminal nor retryable, such as 400, also count as failures
            // and wait the full 24 hours.
            ++this.failureCount;
            long delay = this.computeDelay(code);
            this.nextAttemptMillis = this.clock.now() + delay;
        }

    }
}
