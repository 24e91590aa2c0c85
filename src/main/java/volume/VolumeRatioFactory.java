/*
 * Returns a new, stateless VolumeRatio on each call.
 */
package volume;

public class VolumeRatioFactory {
    public VolumeRatio createRatio() {
        return new VolumeRatio();
    }
}
