/*
 * Playback commands that PlaybackHolder's audio-focus handler calls; seekTo takes a position in
 * milliseconds.
 */
package articlescreen;

public interface PlaybackCallback {
    void pause();

    void play();

    void seekTo(long positionMs);
}
