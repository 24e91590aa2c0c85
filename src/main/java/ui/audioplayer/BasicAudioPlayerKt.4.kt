package ui.audioplayer

import analytics.AnalyticsTracker
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import audio.PlayerState
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.navigation.Destination
import common.LocalIsTablet
import common.LocalNavController
import common.toStandardArticle
import components.ConfigChangeSafeLaunchedEffect
import components.spacerRecompose
import ui.moremenu.MoreMenuViewModel
import articlescreen.PlaybackHolder
import app.analytics.AudioPlayerViewModel

@Composable
public fun basicAudioPlayer(
  playerState: PlayerState?,
  analyticsTracker: AnalyticsTracker?,
  modifier: Modifier = Modifier,
  viewModel: AudioPlayerViewModel = hiltViewModel(),
  moreMenuViewModel: MoreMenuViewModel = hiltViewModel(),
  navController: NavHostController = LocalNavController.current,
  context: Context = LocalContext.current,
  dismissAction: () -> Unit,
) {
  // With no article, dismissAction runs during composition and nothing is drawn; this repeats on
  // each recomposition while PlaybackHolder stays empty.
  val model: ArticleModel = PlaybackHolder.getArticle() ?: run {
    // Close the audio player if no article exists.
    dismissAction()
    return
  }
  // A missing player state or media item also draws nothing, but unlike a missing article it does
  // not dismiss the player.
  val mediaItem = playerState?.mediaItem ?: return

  val article: Article.Standard = model.toStandardArticle()

  // Logged from an effect, not the composable body, so recomposition does not log the open again.
  ConfigChangeSafeLaunchedEffect {
    viewModel.trackAudioPlayerOpen()
  }
  Column(
    modifier = modifier.systemBarsPadding().fillMaxWidth(),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    spacerRecompose(height = 16.dp)

    // Dismisses first, then logs the click.
    val closePlayer: () -> Unit = {
      dismissAction()
      viewModel.trackClick("main menu", "Close")
    }
    // The tools analytics ID depends on whether the model is a podcast.
    val openTools: () -> Unit = {
      val analyticsId: String = if (model.isPodcast) {
        "audio-player:tools:podcast"
      } else {
        "audio-player:tools:article"
      }
      moreMenuViewModel.closeMoreMenu(
        analyticsId = analyticsId,
        article = article,
        model = model,
      )
      viewModel.trackClick("main menu", "Open Tools")
    }
    // Uses the same tablet side padding as the content column below so both line up.
    basicAudioPlayerNavigation(
      article = article,
      viewModel = moreMenuViewModel,
      context = context,
      modifier = Modifier.padding(horizontal = if (LocalIsTablet.current) 48.dp else 0.dp),
      onBack = closePlayer,
      onTools = openTools,
    )

    // Content is width-limited and side-padded on tablets.
    Column(
      modifier = Modifier
        .widthIn(max = if (LocalIsTablet.current) 900.dp else Dp.Unspecified)
        .padding(horizontal = if (LocalIsTablet.current) 48.dp else 0.dp)
        .verticalScroll(rememberScrollState()),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      basicAudioPlayerImage(
        model = model,
        modifier = Modifier,
      )

      basicAudioPlayerHeadline(
        model = model,
        modifier = Modifier,
      )

      basicAudioPlayerSeekbar(
        playerState = playerState,
        mediaItem = mediaItem,
        analyticsTracker = analyticsTracker,
        viewModel = viewModel,
        modifier = Modifier,
      )

      // The route takes three arguments; only the first, the URL, is filled.
      val openUrl: (String) -> Unit = { url ->
        Destination.ActionBarWebViewContainer.route(
          listOf(
            url,
            "",
            "",
          ),
        ).also {
          navController.navigate(route = it)
        }
      }
      basicAudioPlayerControls(
        model = model,
        playerState = playerState,
        analyticsTracker = analyticsTracker,
        sessionId = viewModel.getSessionId(),
        viewModel = viewModel,
        modifier = Modifier,
        onSeek = openUrl,
      )

      basicAudioPlayerDateDisclaimer(
        model = model,
        modifier = Modifier,
      )

      basicAudioPlayerAboutInfo(
        model = model,
        modifier = Modifier,
      )
    }

    // Gets the raw dismissAction rather than closePlayer, so closing from the menu does not log
    // the "Close" click.
    showMoreMenu(
      article = article,
      viewModel = moreMenuViewModel,
      context = context,
      closePlayer = dismissAction,
    )
  }
}
