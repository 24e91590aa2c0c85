/*
 * Runs article audio in a Media3 session service, so that outside controllers such as the media
 * notification can drive one ExoPlayer. onCreate builds the player and publishes it through
 * PlaybackHolder. It then attaches a listener that sends completion, play and pause events to the
 * analytics tracker, and wraps the player in a session with a custom callback and rewind and
 * forward buttons. The callback accepts every controller with two extra commands, turns the
 * REWIND_10 and FAST_FWD_10 actions into seeks, and tags play/pause requests from controllers that
 * carry connection hints. onDestroy saves the playback position, releases the player and session,
 * and clears the shared holder.
 */
package com.telravex.android.service

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionResult
import analytics.AnalyticsTracker
import articlescreen.PlaybackHolder
import audio.saveState
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.telravex.android.domain.model.event.Event
import com.telravex.android.ui.compose.article.ArticleAudioNotifier
import extensions.toAudioLength
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import app.util.AppLogger
import app.article.mapper.forwardTarget
import app.article.mapper.isVolumeLow
import app.article.mapper.rewindTarget
import app.media.BasePlaybackService
import media.MediaButton
import app.media.MediaNotificationProvider
import app.media.PlaybackActions

/**
 * This is the actual service with which the clients interact.
 */
internal class PlaybackService : BasePlaybackService() {

    /**
     * Null before onCreate and after onDestroy; getSession() throws a NullPointerException if it
     * is called in either window.
     */
    private var mediaSession: MediaSession? = null

    /**
     * Declared lateinit, so any player event that fires before injection sets it throws when the
     * listener reads it.
     */
    @Inject
    lateinit var trackEventUseCase: AnalyticsTracker

    /**
     * Assigned in onCreate before the player listener is added, so isMusicActive can be read from
     * any event.
     */
    private lateinit var audioManager: AudioManager

    /**
     * Recomputed from the audio manager on every read and passed as the music-active flag of each
     * audio event.
     */
    private val isMusicActive: Boolean
        get() = isVolumeLow(audioManager)

    private fun getSession(): MediaSession = mediaSession!!

    // Create your player and media session in the onCreate lifecycle event
    @OptIn(UnstableApi::class)
    override fun onCreate() {
        super.onCreate()
        // Must run before the listener is registered, because every event reads isMusicActive
        // through this field.
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Passing true makes the player request and follow audio focus itself, and noisy handling
        // pauses playback when audio output becomes noisy, for example when headphones are
        // unplugged.
        val player = ExoPlayer.Builder(this)
            .setAudioAttributes(AudioAttributes.Builder().build(), true)
            .setHandleAudioBecomingNoisy(true)
            .build()
        // The article screen, its notification and the notification's receiver act on this player
        PlaybackHolder.exoPlayer = player
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Track completion
                if (playbackState == Player.STATE_ENDED) {
                    // An event is sent only when an article is held. runBlocking blocks the
                    // player's callback thread until sendEvent returns. The position in
                    // milliseconds is divided by 1000, so 90500 becomes 90.5 seconds, and the
                    // source falls back to "system" when no URL is stored.
                    PlaybackHolder.getArticle()?.let { article ->
                        runBlocking {
                            trackEventUseCase.sendEvent(
                                Event.AudioCompleteEvent(
                                    article,
                                    isMusicActive,
                                    article.articleAudioFile?.duration.toAudioLength(),
                                    getSession().player.currentPosition.toDouble()
                                        .div(1000),
                                    getSession().player.playbackParameters.speed.toDouble(),
                                    PlaybackHolder.getCurrentUrl() ?: "system"
                                )
                            )
                        }
                    }
                }
                super.onPlaybackStateChanged(playbackState)
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // The error is only logged here; the player is not retried or reset.
                AppLogger.log(
                    "PlaybackService",
                    "Error Code: ${error.errorCode}, Error Message: ${error.message}, Error Code Name: ${error.errorCodeName}"
                )
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                // Only user-requested changes are reported. A pause caused by losing audio focus
                // or by audio becoming noisy goes straight to super without an analytics event.
                if (reason != Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) {
                    super.onPlayWhenReadyChanged(playWhenReady, reason)
                    return
                }

                // True sends a play event and false sends a pause event; both carry the same
                // fields as the completion event.
                if (playWhenReady) {
                    PlaybackHolder.getArticle()?.let { article ->
                        runBlocking {
                            trackEventUseCase.sendEvent(
                                Event.AudioPlayEvent(
                                    article,
                                    isMusicActive,
                                    article.articleAudioFile?.duration.toAudioLength(),
                                    getSession().player.currentPosition.toDouble()
                                        .div(1000),
                                    getSession().player.playbackParameters.speed.toDouble(),
                                    PlaybackHolder.getCurrentUrl() ?: "system"
                                )
                            )
                        }
                    }
                } else {
                    PlaybackHolder.getArticle()?.let { article ->
                        runBlocking {
                            trackEventUseCase.sendEvent(
                                Event.AudioPauseEvent(
                                    article,
                                    isMusicActive,
                                    article.articleAudioFile?.duration.toAudioLength(),
                                    getSession().player.currentPosition.toDouble()
                                        .div(1000),
                                    getSession().player.playbackParameters.speed.toDouble(),
                                    PlaybackHolder.getCurrentUrl() ?: "system"
                                )
                            )
                        }
                    }
                }
                super.onPlayWhenReadyChanged(playWhenReady, reason)
            }
        })
        // The custom layout gives controllers such as the notification the rewind and forward
        // command buttons next to the default controls.
        mediaSession =
            MediaSession.Builder(this, player)
                .setId("audio_session_id")
                .setCallback(MediaSessionCallback())
                .setCustomLayout(
                    ImmutableList.of(
                        MediaButton.REWIND.toCommandButton(),
                        MediaButton.FORWARD.toCommandButton()
                    )
                )
                .build()
        // Lets the service react when the system refuses to start it in the foreground.
        setListener(AudioControlListener())
        setMediaNotificationProvider(MediaNotificationProvider(this))
    }

    // Remember to release the player and media session in onDestroy
    override fun onDestroy() {
        // Runs only while a session exists. Pausing first fixes the position, and duration and
        // position are read before the player is released, because a released player can no longer
        // report them.
        mediaSession?.run {
            player.pause()
            // Duration and position are passed as Float milliseconds together with the article
            // currently held, which may be null.
            saveState(
                this@PlaybackService,
                PlaybackHolder.getArticle(),
                getSession().player.duration.toFloat(),
                getSession().player.currentPosition.toFloat()
            )
            player.release()
            release()
            mediaSession = null
            // Clearing the holder keeps the article screen and notification receiver from acting
            // on a released player.
            PlaybackHolder.exoPlayer = null
        }
        clearListener()
        super.onDestroy()
    }

    /**
     * Called when the app's task is removed: pauses playback, releases the session and asks the
     * system to stop the service.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        getSession().player.pause()
        getSession().release()
        stopSelf()
    }

    /**
     * Every controller gets the same session; a null return after destroy makes Media3 reject the
     * connection.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? =
        mediaSession

    private inner class AudioControlListener : MediaSessionService.Listener {
        override fun onForegroundServiceStartNotAllowedException() {
            // Falls back to the app's own notification when Android refuses to start the
            // foreground service.
            ArticleAudioNotifier.showNotification(this@PlaybackService, true)
        }
    }

    private inner class MediaSessionCallback : MediaSession.Callback {
        override fun onConnect(
            session: MediaSession, controller: MediaSession.ControllerInfo
        ): MediaSession.ConnectionResult {
            // Accepts every controller and adds the two commands from PlaybackActions to the
            // default session commands, so the rewind and forward buttons are allowed.
            return MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailableSessionCommands(
                    MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS.buildUpon().apply {
                        add(PlaybackActions.getRewind10())
                        add(PlaybackActions.getFastForward10())
                    }.build()
                )
                .build()
        }

        override fun onCustomCommand(
            session: MediaSession,
            controller: MediaSession.ControllerInfo,
            customCommand: SessionCommand,
            args: Bundle
        ): ListenableFuture<SessionResult> {
            // Matched on the custom action string. Each seek target comes from the rewindTarget or
            // forwardTarget extension and is reported as an immediate success; unknown actions
            // fall through to super.
            when (customCommand.customAction) {
                "REWIND_10" -> {
                    getSession().player.seekTo(getSession().player.rewindTarget())
                    return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
                }

                "FAST_FWD_10" -> {
                    getSession().player.seekTo(getSession().player.forwardTarget())
                    return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
                }

                else -> return super.onCustomCommand(session, controller, customCommand, args)
            }
        }

        override fun onPlayerCommandRequest(
            session: MediaSession, controller: MediaSession.ControllerInfo, playerCommand: Int
        ): Int {
            // Only play/pause is inspected. Every command still gets super's result, so this
            // callback tags the source but never blocks a command.
            when (playerCommand) {
                Player.COMMAND_PLAY_PAUSE -> {
                    // A play/pause from a controller with connection hints (the media notification) is tagged
                    // "audio_control_center", so the following play/pause events report that
                    // source instead of the previous URL.
                    if (!controller.connectionHints.isEmpty()) {
                        PlaybackHolder.setCurrentUrl("audio_control_center")
                    }
                }

                else -> {}
            }
            return super.onPlayerCommandRequest(session, controller, playerCommand)
        }
    }

    companion object
}
