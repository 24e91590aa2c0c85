/*
 * Converts a volume level to a ratio in 0 to 1. A zero or negative value gives 0, and an overshoot
 * is capped at 1, so 20 of 15 gives 1.0.
 */
package volume;

public class VolumeRatio {
    public float ratio(int current, int max) {
        if (max <= 0 || current <= 0) {
            return 0.0f;
        }
        float ratio = ((float) current) / ((float) max);
        if (ratio <= 1.0f) {
            return ratio;
        }
        return 1.0f;
    }
}
