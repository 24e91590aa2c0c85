package volume;

/**
 * Told the new volume ratio each time VolumeObserver sees the stream volume change.
 */
public interface InstanceKey {
    void onVolumeChanged(float volume);
}
