/*
 * Static holder for the current article, its URL, the players, the AudioManager and a
 * PlaybackCallback, read and written through static accessors. The fixed audioFocusListener
 * forwards each focus change to onAudioFocusChange, which turns a permanent focus loss into
 * pause() and a gain into play() on whatever callback is set at that moment. A callback has to be
 * registered through setPlaybackCallback before focus events have any effect, and replacing it
 * redirects later events.
 */
package articlescreen;

import android.media.AudioManager;

import androidx.media3.exoplayer.ExoPlayer;

import com.raltanor.video.ArcMediaPlayer;
import com.telravex.android.domain.model.ArticleModel;

public final class PlaybackHolder {
    public static ArcMediaPlayer arcPlayer;
    public static ArticleModel currentArticle;
    public static ExoPlayer exoPlayer;
    public static PlaybackCallback playbackCallback;
    public static final PlaybackHolder INSTANCE = new PlaybackHolder();
    public static String currentUrl;
    public static AudioManager audioManager = null;
    /**
     * A single final instance that only delegates, so swapping playbackCallback changes what focus
     * events do without replacing this listener.
     */
    public static final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override // android.media.AudioManager.OnAudioFocusChangeListener
        public final void onAudioFocusChange(int i) {
            PlaybackHolder.onAudioFocusChange(i);
        }
    };
    public static final int $stable = 8;

    public static final ArticleModel getArticle() {
        return currentArticle;
    }

    public static final void setArticle(ArticleModel value) {
        currentArticle = value;
    }

    public static final String getCurrentUrl() {
        return currentUrl;
    }

    public static final void setCurrentUrl(String value) {
        currentUrl = value;
    }

    public static final ExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    public static final ArcMediaPlayer getArcPlayer() {
        return arcPlayer;
    }

    public static final void setArcPlayer(ArcMediaPlayer value) {
        arcPlayer = value;
    }

    public static final AudioManager.OnAudioFocusChangeListener getAudioFocusListener() {
        return audioFocusListener;
    }

    public static final AudioManager getAudioManager() {
        return audioManager;
    }

    public static final void setAudioManager(AudioManager value) {
        audioManager = value;
    }

    public static final void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    /**
     * Follows AudioManager values: AUDIOFOCUS_LOSS pauses and AUDIOFOCUS_GAIN plays. Any
     * other value, including transient loss, is ignored. Nothing happens while no callback is set.
     */
    public static final void onAudioFocusChange(int focus) {
        // AUDIOFOCUS_LOSS_TRANSIENT and AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK take this branch and
        // neither pause nor play.
        if (focus != AudioManager.AUDIOFOCUS_LOSS) {
            if (focus == AudioManager.AUDIOFOCUS_GAIN && playbackCallback != null) {
                playbackCallback.play();
                return;
            }
            return;
        }
        // Read once into a local so the null check and the call use the same reference.
        PlaybackCallback callback = playbackCallback;
        if (callback != null) {
            callback.pause();
        }
    }
}
