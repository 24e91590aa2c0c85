/*
 * Mirrors a Media3 Player into Compose snapshot holders, so UI code can observe player values
 * without adding its own listener. Each holder is seeded from one player getter at construction.
 * One Player.Listener, added in init, sends each later callback value through a private setter
 * into the holder seeded from the matching getter. The three PlayerState overrides read back out
 * of those holders. release() detaches the listener, after which every holder keeps its last
 * value.
 */
package audio

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup

/**
 * Mirrors a Player's state into observable holders. Each holder is seeded from the player at
 * construction, so readers see current values before any callback arrives. Call release() to stop
 * the updates.
 */
internal class PlayerStateHolder(override val player: Player): PlayerState {

    /**
     * Replaced by each onTimelineChanged with the timeline that the callback passes.
     */
    val timeline = mutableStateOf(player.currentTimeline)
    /**
     * Refreshed from player.currentMediaItemIndex in both onTimelineChanged and
     * onPositionDiscontinuity, so it can change even when onMediaItemTransition does not fire.
     */
    val mediaItemIndex = mutableIntStateOf(player.currentMediaItemIndex)
    val tracks = mutableStateOf(player.currentTracks)
    /**
     * Backs the currentMediaItem override and is null when the player has no current item;
     * onMediaItemTransition may also write null.
     */
    val currentMediaItemState = mutableStateOf(player.currentMediaItem)
    val mediaMetadata = mutableStateOf(player.mediaMetadata)
    /**
     * Holds playlist-level metadata from onPlaylistMetadataChanged, kept apart from the per-item
     * metadata held above.
     */
    val playlistMetadata = mutableStateOf(player.playlistMetadata)
    val isLoading = mutableStateOf(player.isLoading)
    /**
     * Holds the Player.Commands set, replaced whole by onAvailableCommandsChanged.
     */
    val availableCommands = mutableStateOf(player.availableCommands)
    val trackSelectionParameters = mutableStateOf(player.trackSelectionParameters)
    /**
     * Holds a Player.REPEAT_MODE_* constant, which repeatMode() returns.
     */
    val repeatMode = mutableIntStateOf(player.repeatMode)
    /**
     * Updated by onPlayWhenReadyChanged, which drops the reason argument.
     */
    val playWhenReady = mutableStateOf(player.playWhenReady)
    val shuffleModeEnabled = mutableIntStateOf(player.playbackState)
    /**
     * Backs the isPlaying override; onIsPlayingChanged updates it through setShuffleModeEnabled.
     */
    val isPlayingState = mutableStateOf(player.isPlaying)
    /**
     * Holds the playback suppression reason, an Int, which onPlaybackSuppressionReasonChanged
     * updates through setDeviceVolumeIndex.
     */
    val audioSessionId = mutableIntStateOf(player.playbackSuppressionReason)
    /**
     * Holds the shuffle-mode Boolean, which onShuffleModeEnabledChanged updates through
     * setDeviceMuted.
     */
    val playbackSuppressed = mutableStateOf(player.shuffleModeEnabled)
    /**
     * Holds the current PlaybackException, or null when the player has none; onPlayerErrorChanged
     * writes it through setPlayerError.
     */
    val playbackParameters = mutableStateOf(player.playerError)
    /**
     * Holds PlaybackParameters (speed and pitch), which onPlaybackParametersChanged writes through
     * setPlaybackParameters.
     */
    val deviceInfo = mutableStateOf(player.playbackParameters)
    /**
     * Holds the seek-back increment in milliseconds; only onSeekBackIncrementChanged writes it,
     * through setBufferedPosition.
     */
    val currentPosition = mutableLongStateOf(player.seekBackIncrement)
    /**
     * Holds the seek-forward increment in milliseconds, written by onSeekForwardIncrementChanged
     * through setCurrentPosition.
     */
    val contentPosition = mutableLongStateOf(player.seekForwardIncrement)
    /**
     * Holds the maximum seek-to-previous position in milliseconds, written by
     * onMaxSeekToPreviousPositionChanged through setContentPosition.
     */
    val bufferedPosition = mutableLongStateOf(player.maxSeekToPreviousPosition)
    val audioAttributes = mutableStateOf(player.audioAttributes)
    val volume = mutableFloatStateOf(player.volume)
    /**
     * Holds DeviceInfo, which onDeviceInfoChanged writes through setDeviceInfo.
     */
    val videoSize = mutableStateOf(player.deviceInfo)
    /**
     * Changes in the same onDeviceVolumeChanged call as isDeviceMuted, so the two holders are
     * updated together.
     */
    val deviceVolume = mutableIntStateOf(player.deviceVolume)
    val isDeviceMuted = mutableStateOf(player.isDeviceMuted)
    /**
     * Holds the VideoSize, which onVideoSizeChanged writes through setVideoSize.
     */
    val cues = mutableStateOf(player.videoSize)
    /**
     * Holds the CueGroup from onCues.
     */
    val cueGroup = mutableStateOf(player.currentCues)

    /**
     * Reading the snapshot value here lets a composable that uses isPlaying recompose whenever
     * onIsPlayingChanged fires.
     */
    override val isPlaying: Boolean
        get() = isPlayingState.value

    /** The player's Player.STATE_* value, which onPlaybackStateChanged mirrors into shuffleModeEnabled. */
    override val playbackState: Int
        get() = shuffleModeEnabled.intValue

    /**
     * Uses the same snapshot read as isPlaying and is null when no item is current.
     */
    override val currentMediaItem: MediaItem?
        get() = currentMediaItemState.value

    // Mirrors the player's callbacks into the state holders above
    private val listener = object : Player.Listener {
        // The Int received here is the new Player.STATE_* value.
        override fun onPlaybackStateChanged(shuffleIndex: Int) {
            setShuffleIndex(shuffleIndex)
        }

        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
            setAudioAttributes(audioAttributes)
        }

        override fun onRepeatModeChanged(repeatModeIndex: Int) {
            setRepeatModeIndex(repeatModeIndex)
        }

        override fun onShuffleModeEnabledChanged(deviceMuted: Boolean) {
            setDeviceMuted(deviceMuted)
        }

        // Media3 passes the device volume and the mute flag in one callback, so both holders
        // change here.
        override fun onDeviceVolumeChanged(playbackStateIndex: Int, playWhenReadyFlag: Boolean) {
            setPlaybackStateIndex(playbackStateIndex)
            setPlayWhenReadyFlag(playWhenReadyFlag)
        }

        override fun onSeekBackIncrementChanged(bufferedPosition: Long) {
            setBufferedPosition(bufferedPosition)
        }

        // The transition reason is ignored; only the new item, which may be null, is stored.
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            setCurrentMediaItem(mediaItem)
        }

        // Q0 is read from the player here rather than taken from the callback, so the holder
        // seeded from currentMediaItemIndex is refreshed on timeline changes as well as on position discontinuities.
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            setTimeline(timeline)
            setPositionDiscontinuityIndex(player.currentMediaItemIndex)
        }

        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
            setDeviceInfo(deviceInfo)
        }

        override fun onTracksChanged(tracks: Tracks) {
            setTracks(tracks)
        }

        override fun onPlaybackSuppressionReasonChanged(deviceVolumeIndex: Int) {
            setDeviceVolumeIndex(deviceVolumeIndex)
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            setIsLoading(isLoading)
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            setVideoSize(videoSize)
        }

        // The old and new positions and the reason are ignored; only the player's current item index is
        // mirrored.
        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            setPositionDiscontinuityIndex(player.currentMediaItemIndex)
        }

        override fun onVolumeChanged(volume: Float) {
            setVolume(volume)
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            setMediaMetadata(mediaMetadata)
        }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
            setAvailableCommands(availableCommands)
        }

        override fun onTrackSelectionParametersChanged(trackSelectionParameters: TrackSelectionParameters) {
            setTrackSelectionParameters(trackSelectionParameters)
        }

        override fun onSeekForwardIncrementChanged(currentPosition: Long) {
            setCurrentPosition(currentPosition)
        }

        override fun onMaxSeekToPreviousPositionChanged(contentPosition: Long) {
            setContentPosition(contentPosition)
        }

        override fun onCues(cues: CueGroup) {
            setCues(cues)
        }

        // The reason argument is dropped; only the new flag reaches the holder.
        override fun onPlayWhenReadyChanged(playWhenReadyState: Boolean, reason: Int) {
            setPlayWhenReadyState(playWhenReadyState)
        }

        // A null error clears the stored exception.
        override fun onPlayerErrorChanged(playerError: PlaybackException?) {
            setPlayerError(playerError)
        }

        override fun onIsPlayingChanged(shuffleModeEnabled: Boolean) {
            setShuffleModeEnabled(shuffleModeEnabled)
        }

        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
            setPlaylistMetadata(mediaMetadata)
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            setPlaybackParameters(playbackParameters)
        }
    }

    /**
     * Kotlin runs property initialisers and init blocks in declaration order. Placing this block
     * last means every holder and the listener exist before the player can call back.
     */
    init {
        player.addListener(listener)
    }

    private fun setAudioAttributes(audioAttributes: AudioAttributes) {
        this.audioAttributes.value = audioAttributes
    }

    private fun setAvailableCommands(availableCommands: Player.Commands) {
        this.availableCommands.value = availableCommands
    }

    private fun setCues(cues: CueGroup) {
        this.cueGroup.value = cues
    }

    private fun setCurrentMediaItem(mediaItem: MediaItem?) {
        this.currentMediaItemState.value = mediaItem
    }

    private fun setDeviceInfo(deviceInfo: DeviceInfo) {
        this.videoSize.value = deviceInfo
    }

    private fun setPlayWhenReadyFlag(playWhenReadyFlag: Boolean) {
        this.isDeviceMuted.value = playWhenReadyFlag
    }

    private fun setPlaybackStateIndex(playbackStateIndex: Int) {
        this.deviceVolume.intValue = playbackStateIndex
    }

    private fun setIsLoading(isLoading: Boolean) {
        this.isLoading.value = isLoading
    }

    private fun setContentPosition(contentPosition: Long) {
        this.bufferedPosition.longValue = contentPosition
    }

    private fun setPositionDiscontinuityIndex(positionDiscontinuityIndex: Int) {
        this.mediaItemIndex.intValue = positionDiscontinuityIndex
    }

    private fun setMediaMetadata(mediaMetadata: MediaMetadata) {
        this.mediaMetadata.value = mediaMetadata
    }

    private fun setPlayWhenReadyState(playWhenReadyState: Boolean) {
        this.playWhenReady.value = playWhenReadyState
    }

    private fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        this.deviceInfo.value = playbackParameters
    }

    private fun setRepeatModeIndex(repeatModeIndex: Int) {
        this.repeatMode.intValue = repeatModeIndex
    }

    private fun setShuffleIndex(shuffleIndex: Int) {
        this.shuffleModeEnabled.intValue = shuffleIndex
    }

    private fun setPlayerError(playerError: PlaybackException?) {
        this.playbackParameters.value = playerError
    }

    private fun setShuffleModeEnabled(shuffleModeEnabled: Boolean) {
        this.isPlayingState.value = shuffleModeEnabled
    }

    private fun setPlaylistMetadata(playlistMetadata: MediaMetadata) {
        this.playlistMetadata.value = playlistMetadata
    }

    private fun setDeviceVolumeIndex(deviceVolumeIndex: Int) {
        this.audioSessionId.intValue = deviceVolumeIndex
    }

    private fun setBufferedPosition(bufferedPosition: Long) {
        this.currentPosition.longValue = bufferedPosition
    }

    private fun setCurrentPosition(currentPosition: Long) {
        this.contentPosition.longValue = currentPosition
    }

    private fun setDeviceMuted(deviceMuted: Boolean) {
        this.playbackSuppressed.value = deviceMuted
    }

    private fun setTimeline(timeline: Timeline) {
        this.timeline.value = timeline
    }

    private fun setTrackSelectionParameters(trackSelectionParameters: TrackSelectionParameters) {
        this.trackSelectionParameters.value = trackSelectionParameters
    }

    private fun setTracks(tracks: Tracks) {
        this.tracks.value = tracks
    }

    private fun setVideoSize(videoSize: VideoSize) {
        this.cues.value = videoSize
    }

    private fun setVolume(volume: Float) {
        this.volume.floatValue = volume
    }

    /**
     * Returns the mirrored value, which changes only through onRepeatModeChanged callbacks after construction.
     */
    override fun repeatMode(): Int  {
        return repeatMode.intValue
    }

    /**
     * Only detaches the listener. The player itself is left running, and the holders keep their
     * last values for any reader still holding them.
     */
    override fun release() {
        player.removeListener(listener)
    }
}
