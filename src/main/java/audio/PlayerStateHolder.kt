package audio

import g1.d2_2
import g1.h3_2
import g1.k3_2
import g1.s3_2
import l6.c0_2
import l6.c1_2
import l6.d_2
import l6.g1_2
import l6.i0_2
import l6.l1_2
import l6.n0_2
import l6.o0_2
import l6.p0_2
import l6.p_2
import l6.x0_2

/**
 * Mirrors a p0_2 player's state into observable holders. Each holder is seeded from the player at
 * construction, so readers see current values before any callback arrives. Call release() to stop
 * the updates.
 */
internal class PlayerStateHolder(override val player: p0_2): PlayerState {

    /**
     * Every holder is filled before the listener is attached, so a callback that arrives early
     * only overwrites an already seeded value.
     */
    val timeline = s3_2.i(player.k0(), null, 2, null)
    val playbackState = h3_2.a(player.Q0())
    val tracks = s3_2.i(player.e0(), null, 2, null)
    val currentMediaItemState = s3_2.i(player.a(), null, 2, null)
    val mediaMetadata = s3_2.i(player.c1(), null, 2, null)
    val playlistMetadata = s3_2.i(player.P0(), null, 2, null)
    val isLoading = s3_2.i(player.x(), null, 2, null)
    val availableCommands = s3_2.i(player.s0(), null, 2, null)
    val trackSelectionParameters = s3_2.i(player.m0(), null, 2, null)
    val repeatMode = h3_2.a(player.e())
    val playWhenReady = s3_2.i(player.t0(), null, 2, null)
    val shuffleModeEnabled = h3_2.a(player.j0())
    val isPlayingState = s3_2.i(player.F(), null, 2, null)
    val audioSessionId = h3_2.a(player.v())
    val playbackSuppressed = s3_2.i(player.W0(), null, 2, null)
    val playbackParameters = s3_2.i(player.a0(), null, 2, null)
    val deviceInfo = s3_2.i(player.y(), null, 2, null)
    val currentPosition = k3_2.a(player.e1())
    val contentPosition = k3_2.a(player.L0())
    val bufferedPosition = k3_2.a(player.v0())
    val audioAttributes = s3_2.i(player.B0(), null, 2, null)
    val volume = d2_2.a(player.volume)
    val videoSize = s3_2.i(player.C0(), null, 2, null)
    val deviceVolume = h3_2.a(player.p0())
    val isDeviceMuted = s3_2.i(player.V0(), null, 2, null)
    val cues = s3_2.i(player.z0(), null, 2, null)
    val cueGroup = s3_2.i(player.g0(), null, 2, null)

    /**
     * Reads the mirrored value rather than asking the player, so it reflects the last callback
     * received.
     */
    override val isPlaying: Boolean
        get() = isPlayingState.value

    override val currentMediaItem: c0_2
        get() = currentMediaItemState.value

    // Mirrors the player's callbacks into the state holders above
    private val listener = object : p0_2.d_2 {
        override fun A(shuffleIndex: Int) {
            setShuffleIndex(shuffleIndex)
        }

        override fun F(audioAttributes: d_2) {
            setAudioAttributes(audioAttributes)
        }

        override fun H(repeatModeIndex: Int) {
            setRepeatModeIndex(repeatModeIndex)
        }

        override fun J(deviceMuted: Boolean) {
            setDeviceMuted(deviceMuted)
        }

        // One callback updates two holders, in this order.
        override fun N(playbackStateIndex: Int, playWhenReadyFlag: Boolean) {
            setPlaybackStateIndex(playbackStateIndex)
            setPlayWhenReadyFlag(playWhenReadyFlag)
        }

        override fun O(bufferedPosition: Long) {
            setBufferedPosition(bufferedPosition)
        }

        override fun P(mediaItem: c0_2?, reason: Int) {
            setCurrentMediaItem(mediaItem)
        }

        // Q0 is read from the player here rather than taken from the callback, so the holder
        // seeded from Q0 is refreshed on timeline changes as well as on position discontinuities.
        override fun S(timeline: x0_2, reason: Int) {
            setTimeline(timeline)
            setPositionDiscontinuityIndex(player.Q0())
        }

        override fun W(deviceInfo: p_2) {
            setDeviceInfo(deviceInfo)
        }

        override fun X(tracks: g1_2) {
            setTracks(tracks)
        }

        override fun b0(deviceVolumeIndex: Int) {
            setDeviceVolumeIndex(deviceVolumeIndex)
        }

        override fun c0(isLoading: Boolean) {
            setIsLoading(isLoading)
        }

        override fun d(videoSize: l1_2) {
            setVideoSize(videoSize)
        }

        // The old and new positions and the reason are ignored; only the player's current Q0 is
        // mirrored.
        override fun d0(oldPosition: p0_2.e_2, newPosition: p0_2.e_2, reason: Int) {
            setPositionDiscontinuityIndex(player.Q0())
        }

        override fun e0(volume: Float) {
            setVolume(volume)
        }

        override fun i0(mediaMetadata: i0_2) {
            setMediaMetadata(mediaMetadata)
        }

        override fun n0(availableCommands: p0_2.b_2) {
            setAvailableCommands(availableCommands)
        }

        override fun p0(trackSelectionParameters: c1_2) {
            setTrackSelectionParameters(trackSelectionParameters)
        }

        override fun q0(currentPosition: Long) {
            setCurrentPosition(currentPosition)
        }

        override fun r0(contentPosition: Long) {
            setContentPosition(contentPosition)
        }

        override fun s(cues: n6.d_2) {
            setCues(cues)
        }

        // The reason is ignored; only the new state is stored.
        override fun s0(playWhenReadyState: Boolean, reason: Int) {
            setPlayWhenReadyState(playWhenReadyState)
        }

        override fun t0(playerError: n0_2?) {
            setPlayerError(playerError)
        }

        override fun v0(shuffleModeEnabled: Boolean) {
            setShuffleModeEnabled(shuffleModeEnabled)
        }

        override fun w0(mediaMetadata: i0_2) {
            setPlaylistMetadata(mediaMetadata)
        }

        override fun x(playbackParameters: o0_2) {
            setPlaybackParameters(playbackParameters)
        }
    }

    /**
     * This must stay below the listener property: initializers run in declaration order, so an
     * earlier init block would register an uninitialized listener.
     */
    init {
        player.W(listener)
    }

    private fun setAudioAttributes(audioAttributes: d_2) {
        this.audioAttributes.value = audioAttributes
    }

    private fun setAvailableCommands(availableCommands: p0_2.b_2) {
        this.availableCommands.value = availableCommands
    }

    private fun setCues(cues: n6.d_2) {
        this.cueGroup.value = cues
    }

    private fun setCurrentMediaItem(mediaItem: c0_2?) {
        this.currentMediaItemState.value = mediaItem
    }

    private fun setDeviceInfo(deviceInfo: p_2) {
        this.videoSize.value = deviceInfo
    }

    private fun setPlayWhenReadyFlag(playWhenReadyFlag: Boolean) {
        this.isDeviceMuted.value = playWhenReadyFlag
    }

    private fun setPlaybackStateIndex(playbackStateIndex: Int) {
        this.deviceVolume.f(playbackStateIndex)
    }

    private fun setIsLoading(isLoading: Boolean) {
        this.isLoading.value = isLoading
    }

    private fun setContentPosition(contentPosition: Long) {
        this.bufferedPosition.m(contentPosition)
    }

    private fun setPositionDiscontinuityIndex(positionDiscontinuityIndex: Int) {
        this.playbackState.f(positionDiscontinuityIndex)
    }

    private fun setMediaMetadata(mediaMetadata: i0_2) {
        this.mediaMetadata.value = mediaMetadata
    }

    private fun setPlayWhenReadyState(playWhenReadyState: Boolean) {
        this.playWhenReady.value = playWhenReadyState
    }

    private fun setPlaybackParameters(playbackParameters: o0_2) {
        this.deviceInfo.value = playbackParameters
    }

    private fun setRepeatModeIndex(repeatModeIndex: Int) {
        this.repeatMode.f(repeatModeIndex)
    }

    private fun setShuffleIndex(shuffleIndex: Int) {
        this.shuffleModeEnabled.f(shuffleIndex)
    }

    private fun setPlayerError(playerError: n0_2?) {
        this.playbackParameters.value = playerError
    }

    private fun setShuffleModeEnabled(shuffleModeEnabled: Boolean) {
        this.isPlayingState.value = shuffleModeEnabled
    }

    private fun setPlaylistMetadata(playlistMetadata: i0_2) {
        this.playlistMetadata.value = playlistMetadata
    }

    private fun setDeviceVolumeIndex(deviceVolumeIndex: Int) {
        this.audioSessionId.f(deviceVolumeIndex)
    }

    private fun setBufferedPosition(bufferedPosition: Long) {
        this.currentPosition.m(bufferedPosition)
    }

    private fun setCurrentPosition(currentPosition: Long) {
        this.contentPosition.m(currentPosition)
    }

    private fun setDeviceMuted(deviceMuted: Boolean) {
        this.playbackSuppressed.value = deviceMuted
    }

    private fun setTimeline(timeline: x0_2) {
        this.timeline.value = timeline
    }

    private fun setTrackSelectionParameters(trackSelectionParameters: c1_2) {
        this.trackSelectionParameters.value = trackSelectionParameters
    }

    private fun setTracks(tracks: g1_2) {
        this.tracks.value = tracks
    }

    private fun setVideoSize(videoSize: l1_2) {
        this.cues.value = videoSize
    }

    private fun setVolume(volume: Float) {
        this.volume.l(volume)
    }

    /**
     * Returns the mirrored value, which changes only through H callbacks after construction.
     */
    override fun repeatMode(): Int  {
        return repeatMode.d()
    }

    /**
     * Removes the same listener instance that init registered. After this the holders keep their
     * last values and no longer track the player.
     */
    override fun release() {
        player.D0(listener)
    }
}
