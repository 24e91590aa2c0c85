/*
 * Publishes a media-style playback notification for the article being read aloud and keeps a
 * shared media session in step with it. A caller first stores the article with setCurrentArticle,
 * then calls showNotification on each play or pause change. That call reads the player from
 * PlaybackHolder and pushes metadata, playback state and a callback into the session. It then
 * builds a three-button notification wired to broadcast PendingIntents and posts it under a fixed
 * tag and id, which clearNotification cancels after releasing the session.
 */
package com.telravex.android.ui.compose.article

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media3.exoplayer.ExoPlayer
import app.push.braze.NotificationIds
import articlescreen.PlaybackHolder
import articlescreen.ArticleTextUtils.getByline
import articlescreen.ArticleTextUtils.getHeadline
import com.telravex.android.domain.model.ArticleModel
import com.telravex.headliner.R
import app.article.mapper.forwardTarget
import app.article.mapper.rewindTarget

object ArticleAudioNotifier {
    /**
     * Created from the context of the latest showNotification call on API 26 or later; until then
     * it is null and clearNotification only releases the session.
     */
    private var notificationManager: NotificationManagerCompat? = null
    /**
     * Last built notification; it is stored even when the permission or channel check keeps it
     * from being posted.
     */
    private var notification: Notification? = null
    /**
     * Source of the title and byline; while it is null, showNotification clears instead of
     * posting.
     */
    private var currentArticle: ArticleModel? = null

    fun setCurrentArticle(article: ArticleModel) {
        currentArticle = article
    }

    /**
     * Releases the shared session first, so the next showNotification builds a fresh one, then
     * cancels by the same tag and id that notify uses.
     */
    fun clearNotification() {
        MediaSessionHolder.releaseMediaSession()
        notificationManager?.cancel("36889364", 36889364)
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun showNotification(context: Context, playWhenReady: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val exoPlayer = PlaybackHolder.exoPlayer ?: return
            notificationManager = NotificationManagerCompat.from(context)
            currentArticle?.let { article ->
                val mediaSession = MediaSessionHolder.getOrCreateMediaSession(context)
                mediaSession.setFlags(
                    MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                            MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                )
                // Duration is read from the player at this moment, so the metadata only changes
                // when showNotification runs again; the album art switches to a different drawable
                // from API 33 on.
                val metadata: MediaMetadataCompat = MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, getHeadline(article))
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getByline(article))
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, exoPlayer.duration)
                    .putBitmap(
                        MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                        BitmapFactory.decodeResource(
                            context.resources,
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                R.drawable.ic_tgam_logo_wide
                            } else {
                                R.drawable.ill_notification_background
                            }
                        )
                    )
                    .build()

                // Position and speed are sampled here so the system can advance the shown progress
                // itself between updates; at speed 1.5, ten seconds of wall time moves the shown
                // position fifteen seconds.
                val stateBuilder = PlaybackStateCompat.Builder()
                val playbackState = if (playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
                stateBuilder.setState(
                    playbackState,
                    exoPlayer.currentPosition,
                    exoPlayer.playbackParameters.speed
                )
                // Seeking is only offered to the system from Android 13 on
                val allMediaActions: Long = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY
                } else {
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY
                }
                // The custom action names match the strings checked in onCustomAction, and rewind
                // is added before forward, which sets their order in controls that list custom
                // actions.
                val prevAction: PlaybackStateCompat.CustomAction = PlaybackStateCompat.CustomAction.Builder(
                    "action_rewind", "Rewind", R.drawable.cast_ic_notification_rewind10
                ).build()
                stateBuilder.addCustomAction(prevAction)
                stateBuilder.setActions(
                    allMediaActions
                )
                val nextAction: PlaybackStateCompat.CustomAction = PlaybackStateCompat.CustomAction.Builder(
                    "action_forward", "Forward", R.drawable.cast_ic_notification_forward10
                ).build()
                stateBuilder.addCustomAction(nextAction)
                mediaSession.setMetadata(metadata)
                mediaSession.setPlaybackState(stateBuilder.build())
                // A new callback is attached on each call and keeps the player read in this call;
                // its play and pause handlers read PlaybackHolder again when they run.
                mediaSession.setCallback(ArticleMediaSessionCallback(exoPlayer))
                // The channel id here is the same one checked by isChannelEnabled below, so the
                // two must change together.
                val builder =
                    NotificationCompat.Builder(context, "TGAM_PLAYER_ID")
                        .setSmallIcon(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) R.drawable.mute_off else R.drawable.ic_white_leaf)
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setShowWhen(false)

                // Actions are added as rewind, play or pause, then forward, so index 1 in
                // setShowActionsInCompactView picks the play or pause button for the collapsed
                // view.
                notification = builder.addAction(
                    R.drawable.cast_ic_notification_rewind10,
                    "Rewind",
                    getRewindPendingIntent(context)
                ).addAction(
                    if (playWhenReady) R.drawable.exo_controls_pause else R.drawable.exo_controls_play,
                    if (playWhenReady) "Pause" else "Play",
                    getPlayPendingIntent(context)
                )
                    .addAction(
                        R.drawable.cast_ic_notification_forward10,
                        "Forward",
                        getForwardPendingIntent(context)
                    )
                    .setStyle(
                        MediaStyle()
                            .setShowActionsInCompactView(1)
                            .setMediaSession(mediaSession.sessionToken)
                    )
                    .setColor(Color.WHITE)
                    .build()
                // Posting needs both the notification permission and an enabled player channel; if
                // either fails, nothing is posted or cancelled, so a notification shown earlier
                // stays as it was.
                val shouldDisplayNotifications: Boolean =
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED &&
                            NotificationIds.isChannelEnabled(context, "TGAM_PLAYER_ID")
                if (shouldDisplayNotifications) {
                    notificationManager?.notify(
                        "36889364",
                        36889364,
                        notification!!
                    )
                }
            } ?: run {
                // Reached when no article has been set, which tears down the session and removes
                // any shown notification.
                clearNotification()
            }
        }
    }

    /**
     * All three PendingIntents share request code 0 but carry different actions, and PendingIntent
     * matching compares the Intent action, so each resolves to its own entry.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    fun getForwardPendingIntent(context: Context): PendingIntent {
        val forwardIntent = Intent(context, NotificationActionService::class.java)
        forwardIntent.action = "action_forward"
        return PendingIntent.getBroadcast(context, 0, forwardIntent, PendingIntent.FLAG_MUTABLE)
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun getPlayPendingIntent(context: Context): PendingIntent {
        val playIntent = Intent(context, NotificationActionService::class.java)
        playIntent.action = "action_play"
        return PendingIntent.getBroadcast(context, 0, playIntent, PendingIntent.FLAG_MUTABLE)
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun getRewindPendingIntent(context: Context): PendingIntent {
        val backIntent = Intent(context, NotificationActionService::class.java)
        backIntent.action = "action_rewind"
        return PendingIntent.getBroadcast(context, 0, backIntent, PendingIntent.FLAG_MUTABLE)
    }

    /**
     * Takes media-button and transport commands from the session and forwards them to the
     * controller from NotificationActionService, doing nothing when that controller is null.
     */
    private class ArticleMediaSessionCallback(private val exoPlayer: ExoPlayer) : MediaSessionCompat.Callback() {
        /**
         * Both onPlay and onPause decide from the live player state: a playing player is paused
         * and a non-playing one is played; when PlaybackHolder has no player, neither branch runs.
         */
        override fun onPlay() {
            if (PlaybackHolder.exoPlayer?.isPlaying == true) {
                NotificationActionService.getController()?.pause()
            } else if (PlaybackHolder.exoPlayer?.isPlaying == false) {
                NotificationActionService.getController()?.play()
            }
        }

        override fun onPause() {
            if (PlaybackHolder.exoPlayer?.isPlaying == true) {
                NotificationActionService.getController()?.pause()
            } else if (PlaybackHolder.exoPlayer?.isPlaying == false) {
                NotificationActionService.getController()?.play()
            }
        }

        /**
         * The position arrives in milliseconds from the system seek bar and is passed to the
         * controller unchanged.
         */
        override fun onSeekTo(pos: Long) {
            NotificationActionService.getController()?.seekTo(pos)
        }

        /**
         * Targets come from the rewindTarget and forwardTarget extensions on the player captured
         * at construction; any other action string is ignored.
         */
        override fun onCustomAction(action: String, extras: Bundle?) {
            if (action == "action_rewind") {
                NotificationActionService.getController()?.seekTo(
                    exoPlayer.rewindTarget()
                )
            } else if (action == "action_forward") {
                NotificationActionService.getController()?.seekTo(
                    exoPlayer.forwardTarget()
                )
            }
        }
    }
}
