/*
 * Shows an article video either as a tappable thumbnail or as a SurfaceView fed by an
 * ArcMediaPlayer. videoPlayer uses the thumbnail when there is no player or when neither playing
 * nor autoPlay is set. Otherwise its effects load the URL, seek, set the volume and start
 * playback, and they pause the player when it changes or leaves composition.
 * imageOfVideoFrontSection only fixes an aspect ratio and hands off to imageOfVideoArticleScreen,
 * which draws the cropped still under a dimmed circular play icon.
 */
package videoplayer

import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.components.RemoteImage
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.ArticleSection
import com.telravex.headliner.R

/**
 * An article video: [thumbnail] until it plays ([playing] or [autoPlay]), then the player's picture. Playback starts at [thumbnailPosition] (ms); with
 * [isShowingControls] a tap on the picture pauses and resumes it.
 */
@Composable
fun videoPlayer(
    player: ArcMediaPlayer?,
    video: ArticleSection.Video,
    playing: Boolean = false,
    autoPlay: Boolean = false,
    thumbnail: @Composable () -> Unit = {},
    thumbnailPosition: Int = 0,
    isShowingControls: Boolean = false,
    muted: Boolean = false,
    isFullScreen: Boolean = false,
    onThumbnailClick: () -> Unit = {},
) {
    // With no player nothing can play, so even playing=true shows the thumbnail; the early return
    // also means none of the effects below are registered in that case.
    if (player == null || !(playing || autoPlay)) {
        Box(Modifier.clickable(onClick = onThumbnailClick)) { thumbnail() }
        return
    }
    // Keyed on player and URL, so a new video reloads and restarts from thumbnailPosition, while a
    // change to muted or thumbnailPosition alone does not restart playback.
    LaunchedEffect(player, video.url) {
        player.initMedia(video.url)
        // The Int millisecond position is widened to Long; for example, 15000 starts the video 15
        // s in.
        player.player.seekTo(thumbnailPosition.toLong())
        // Set before play() so a muted video makes no sound from its first frame; the next effect
        // keeps the volume in step after that.
        player.player.volume = if (muted) 0f else 1f
        player.play()
    }
    // Reapplies the volume whenever muted flips, without reloading the media: true gives 0f, false
    // gives full volume 1f.
    LaunchedEffect(player, muted) { player.player.volume = if (muted) 0f else 1f }
    // Pausing on dispose stops the sound once the picture is gone, and also when a different
    // player instance replaces this one.
    DisposableEffect(player) { onDispose { player.pause() } }
    // Falls back to 16:9 when either dimension is zero or negative; 1280 by 720 gives about 1.78,
    // the same as the fallback.
    val ratio = if (video.width > 0f && video.height > 0f) video.width / video.height else 16f / 9f
    // The factory runs when the view is created, and that is when the surface is attached to the
    // player; in full screen the view fills its parent, otherwise its height follows the ratio.
    AndroidView(
        factory = { SurfaceView(it).also { view -> player.player.setVideoSurfaceView(view) } },
        modifier = (if (isFullScreen) Modifier.fillMaxSize() else Modifier.aspectRatio(ratio))
            .background(Color.Black)
            .testTag("video_player")
            .clickable(enabled = isShowingControls) {
                // Checks the player's state at tap time, so each tap flips between paused and
                // playing; with controls hidden the click is disabled and taps do nothing.
                if (player.player.isPlaying) player.pause() else player.play()
            }
    )
}

/** The video's still image with a play button, at [aspectRatio], as a feed or section shows it. */
@Composable
fun imageOfVideoFrontSection(
    videoSection: ArticleSection.Video,
    aspectRatio: Float,
    onClick: () -> Unit,
) {
    // Only adds the aspect-ratio modifier; the article-screen version draws everything.
    imageOfVideoArticleScreen(videoSection, Modifier.aspectRatio(aspectRatio), onClick)
}

/** The video's still image with a play button, sized by [modifier], as the article shows it. */
@Composable
fun imageOfVideoArticleScreen(
    video: ArticleSection.Video,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The whole area takes the tap, not only the icon, and the centred alignment puts the play
    // icon in the middle of the image.
    Box(modifier.clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        RemoteImage(
            url = video.imageUrl,
            contentDescription = video.caption,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Drawn after the image so it lies on top; the half-transparent black circle keeps the
        // white icon visible over light frames.
        Icon(
            painter = painterResource(R.drawable.exo_controls_play),
            contentDescription = "Play",
            tint = Color.White,
            modifier = Modifier.size(48.dp).background(Color.Black.copy(alpha = 0.5f), CircleShape)
        )
    }
}
