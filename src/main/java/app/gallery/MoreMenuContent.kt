/*
 * Draws the bodies of an article tools sheet, one composable per ArticleToolsSheetState variant:
 * the main menu, the podcast platform list, the send-gift confirmation and the no-gifts-left
 * notice. Each one reads a state object and sends user choices out through an onClick callback as
 * MoreMenuUiEvent values, so none of them changes the state itself. The podcast list is different
 * in one way: it opens the chosen link through IntentLauncher before it reports the tap. Both menu
 * lists build their rows with the private MoreMenuCell, which gives every row the same icon,
 * spacer and label layout and makes the whole row the click target.
 */
package app.gallery

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import com.telravex.headliner.R
import app.ui.theme.bodyTextStyle
import app.ui.theme.menuContentColor
import app.ui.theme.messageTextColor
import ui.compose.common.BookmarkIcon
import ui.compose.common.GiftIcon
import ui.compose.common.HorizontalSpacer
import ui.compose.common.OutlinedButton
import ui.compose.common.PrimaryButton
import components.StyledText
import ui.compose.common.AmazonMusicIcon
import ui.compose.common.ApplePodcastsIcon
import ui.compose.common.HeadphonePlayIcon
import ui.compose.common.IHeartRadioIcon
import ui.compose.common.OpenArticleIcon
import ui.compose.common.PocketCastsIcon
import ui.compose.common.RssIcon
import ui.compose.common.ShareArticleIcon
import ui.compose.common.SpotifyIcon
import ui.compose.common.YoutubeIcon
import app.util2.IntentLauncher

/**
 * Shows either a spinner or a list of action rows for one article, and each row appears only when
 * its own flag in uiState allows it. The blocks are tested independently and in a fixed order, so
 * the rows always appear in that order. If every flag is false, the result is an empty padded
 * column. Every event carries uiState.analyticsId together with the article data it needs.
 */
@Composable
internal fun MoreMenuContent(
    uiState: ArticleToolsSheetState.MoreMenu,
    modifier: Modifier = Modifier,
    onClick: (MoreMenuUiEvent) -> Unit,
) {
    // animateContentSize smooths the change in height when the spinner is swapped for the rows, or
    // when the set of rows changes.
    Column(
        modifier =
            modifier
                .padding(horizontal = 8.dp)
                .padding(top = 8.dp, bottom = 16.dp)
                .animateContentSize(),
    ) {
        // While loading, no row is composed, so no event can be sent from this menu until
        // isLoading turns false.
        if (uiState.isLoading) {
            MoreMenuLoadingSpinner()
        } else {
            if (uiState.openArticleUiState.canOpenArticle) {
                MoreMenuCell(
                    text = stringResource(R.string.text_general_open_article),
                    onClick = {
                        onClick(
                            MoreMenuUiEvent.OnOpenArticleClick(
                                analyticsId = uiState.analyticsId,
                                article = uiState.article,
                            ),
                        )
                    },
                    icon = {
                        OpenArticleIcon()
                    },
                )
            }

            // This event carries two article values: uiState.article, and the article held in
            // listenOnPodcastUiState, which is sent as articleModel.
            if (uiState.listenOnPodcastUiState.canListenOnPodcast) {
                MoreMenuCell(
                    text = stringResource(R.string.text_general_listen_on_your_podcast_app),
                    onClick = {
                        onClick(
                            MoreMenuUiEvent.OnListenOnPodcastClick(
                                analyticsId = uiState.analyticsId,
                                article = uiState.article,
                                articleModel = uiState.listenOnPodcastUiState.article,
                            ),
                        )
                    },
                    icon = {
                        ApplePodcastsIcon()
                    },
                )
            }

            if (uiState.bookmarkUiState.canBookmark) {
                // The label, the event and the icon all follow the same isBookmarked value. When
                // it is true, the row reads as saved and a tap sends a delete event. When it is
                // false, a tap sends an add event. Each tap therefore asks for the opposite of the
                // current state.
                MoreMenuCell(
                    text =
                        when (uiState.bookmarkUiState.isBookmarked) {
                            true -> stringResource(R.string.saved_for_later)
                            false -> stringResource(R.string.save_for_later)
                        },
                    onClick = {
                        onClick(
                            when (uiState.bookmarkUiState.isBookmarked) {
                                true ->
                                    MoreMenuUiEvent.OnDeleteBookmarkClick(
                                        analyticsId = uiState.analyticsId,
                                        article = uiState.article,
                                    )
                                false ->
                                    MoreMenuUiEvent.OnAddBookmarkClick(
                                        analyticsId = uiState.analyticsId,
                                        article = uiState.article,
                                    )
                            },
                        )
                    },
                    icon = {
                        BookmarkIcon(
                            isBookmarked = uiState.bookmarkUiState.isBookmarked,
                        )
                    },
                )
            }

            // Whether the counter badge is shown is decided by showRemainingGiftCounter alone. The
            // row does not look at remainingGiftCount when making that choice.
            if (uiState.bririRaUiState.canGift) {
                MoreMenuCell(
                    text = stringResource(R.string.gift_this_article),
                    onClick = {
                        onClick(
                            MoreMenuUiEvent.OnSendGiftClick(
                                analyticsId = uiState.analyticsId,
                                article = uiState.article,
                            ),
                        )
                    },
                    icon = {
                        GiftIcon(
                            showCount = uiState.bririRaUiState.giftState.showRemainingGiftCounter,
                            count = uiState.bririRaUiState.giftState.remainingGiftCount,
                        )
                    },
                )
            }

            // Only the URL is sent, not the article. An article without a URL produces an event
            // with an empty string rather than null.
            if (uiState.articleShareUiState.canShare) {
                MoreMenuCell(
                    text = stringResource(R.string.image_share),
                    onClick = {
                        onClick(
                            MoreMenuUiEvent.OnShareArticleClick(
                                analyticsId = uiState.analyticsId,
                                url = uiState.article.url.orEmpty(),
                            ),
                        )
                    },
                    icon = {
                        ShareArticleIcon()
                    },
                )
            }

            // The duration fills the format argument of listen_to_article. When durationString is
            // null, the literal "0 min" is shown instead.
            if (uiState.listenToArticleUiState.canListenToArticle) {
                MoreMenuCell(
                    text =
                        stringResource(
                            R.string.listen_to_article,
                            uiState.listenToArticleUiState.durationString ?: "0 min",
                        ),
                    onClick = {
                        onClick(
                            MoreMenuUiEvent.OnListenToArticleClick(
                                analyticsId = uiState.analyticsId,
                                article = uiState.article,
                            ),
                        )
                    },
                    icon = {
                        HeadphonePlayIcon()
                    },
                )
            }
        }
    }
}

/**
 * A centred progress indicator that stands in for the menu rows while the state is loading.
 */
@Composable
private fun MoreMenuLoadingSpinner() {
    // The box spans the full width with 16dp padding, so the 20dp indicator sits in the middle of
    // a row-sized area.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The indicator uses the same colour as the menu labels, and its stroke is thinned to suit
        // its small size.
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = MaterialTheme.colorScheme.menuContentColor,
            strokeWidth = 2.dp,
        )
    }
}

/**
 * A notice that no gifts remain, with a single OK button. The only event it can send is
 * NoRemainingSendRaldaNix.OnDismissClick, carrying the state's analyticsId and article.
 */
@Composable
internal fun NoRemainingSendGiftContent(
    uiState: ArticleToolsSheetState.NoRemainingSendGift,
    modifier: Modifier = Modifier,
    onClick: (MoreMenuUiEvent) -> Unit,
) {
    // Unlike the list layouts, this column spaces its children 16dp apart and pads 16dp on every
    // side.
    Column(
        modifier =
            modifier
                .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        StyledText(
            text = stringResource(R.string.article_gift_limit_reached_overlay_message),
            style = MaterialTheme.typography.bodyTextStyle,
            color = MaterialTheme.colorScheme.messageTextColor,
        )
        PrimaryButton(
            onClick = {
                onClick(
                    MoreMenuUiEvent.NoRemainingSendRaldaNix.OnDismissClick(
                        analyticsId = uiState.analyticsId,
                        article = uiState.article,
                    ),
                )
            },
            text = stringResource(R.string.text_general_ok_uppercase),
        )
    }
}

/**
 * Lists one row for each podcast platform that has a non-null link. The chain of safe calls means
 * that a missing articleModel, podcast or link set produces an empty padded column. context
 * defaults to the composition's LocalContext and is used only to open links. Each label is
 * resolved once during composition and captured by its click lambda, so the label sent in the
 * event is the same localised string the user saw.
 */
@Composable
internal fun PodcastOptionsContent(
    uiState: ArticleToolsSheetState.PodcastOptions,
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    onClick: (MoreMenuUiEvent) -> Unit,
) {
    Column(
        modifier =
            modifier
                .padding(horizontal = 8.dp)
                .padding(top = 8.dp, bottom = 16.dp)
                .animateContentSize(),
    ) {
        // Each available platform opens its link and reports the platform's label.
        uiState.articleModel?.podcast?.podcastExternalLinks?.apple?.let { appleUrl ->
            val text = stringResource(R.string.apple_podcasts)
            // The link is opened first and the event is sent afterwards, both from the same tap.
            // Every platform block below repeats this pattern with its own URL, label and icon.
            MoreMenuCell(
                text = text,
                onClick = {
                    IntentLauncher.openInBrowser(context, appleUrl)
                    onClick(MoreMenuUiEvent.OnPodcastLinkClick(uiState.analyticsId, text))
                },
                icon = {
                    ApplePodcastsIcon()
                },
            )
        }
        // Spotify row. It follows the same open-then-report pattern, and the platform order in
        // this column is fixed by the order of the blocks.
        uiState.articleModel?.podcast?.podcastExternalLinks?.spotify?.let { spotifyUrl ->
            val text = stringResource(R.string.spotify)
            MoreMenuCell(
                text = text,
                onClick = {
                    IntentLauncher.openInBrowser(context, spotifyUrl)
                    onClick(MoreMenuUiEvent.OnPodcastLinkClick(uiState.analyticsId, text))
                },
                icon = {
                    SpotifyIcon()
                },
            )
        }
        uiState.articleModel?.podcast?.podcastExternalLinks?.pocketCasts?.let { pocketCastsUrl ->
            val text = stringResource(R.string.pocket_casts)
            MoreMenuCell(
                text = text,
                onClick = {
                    IntentLauncher.openInBrowser(context, pocketCastsUrl)
                    onClick(MoreMenuUiEvent.OnPodcastLinkClick(uiState.analyticsId, text))
                },
                icon = {
                    PocketCastsIcon()
                },
            )
        }
        uiState.articleModel?.podcast?.podcastExternalLinks?.amazon?.let { amazonUrl ->
            val text = stringResource(R.string.amazon_music)
            MoreMenuCell(
                text = text,
                onClick = {
                    IntentLauncher.openInBrowser(context, amazonUrl)
                    onClick(MoreMenuUiEvent.OnPodcastLinkClick(uiState.analyticsId, text))
                },
                icon = {
                    AmazonMusicIcon()
                },
            )
        }
        uiState.articleModel?.podcast?.podcastExternalLinks?.iHeart?.let { iHeartUrl ->
            val text = stringResource(R.string.iheart_radio)
            MoreMenuCell(
                text = text,
                onClick = {
                    IntentLauncher.openInBrowser(context, iHeartUrl)
                    onClick(MoreMenuUiEvent.OnPodcastLinkClick(uiState.analyticsId, text))
                },
                icon = {
                    IHeartRadioIcon()
                },
            )
        }
        // The RSS row is handled like the app platforms: its URL goes to openInBrowser as well.
        uiState.articleModel?.podcast?.podcastExternalLinks?.rss?.let { rssUrl ->
            val text = stringResource(R.string.rss)
            MoreMenuCell(
                text = text,
                onClick = {
                    IntentLauncher.openInBrowser(context, rssUrl)
                    onClick(MoreMenuUiEvent.OnPodcastLinkClick(uiState.analyticsId, text))
                },
                icon = {
                    RssIcon()
                },
            )
        }
        // YouTube is the last block, so when its link is present it is always the bottom row.
        uiState.articleModel?.podcast?.podcastExternalLinks?.youTube?.let { youTubeUrl ->
            val text = stringResource(R.string.youtube)
            MoreMenuCell(
                text = text,
                onClick = {
                    IntentLauncher.openInBrowser(context, youTubeUrl)
                    onClick(MoreMenuUiEvent.OnPodcastLinkClick(uiState.analyticsId, text))
                },
                icon = {
                    YoutubeIcon()
                },
            )
        }
    }
}

/**
 * Two buttons side by side, 16dp apart, with cancel first as an outlined button and send second as
 * the primary button. The buttons only call the lambdas they are given and build no events
 * themselves.
 */
@Composable
internal fun SendGiftButtons(
    modifier: Modifier = Modifier,
    onSendClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        OutlinedButton(
            onClick = onCancelClick,
            text = stringResource(R.string.text_general_cancel_uppercase),
        )
        PrimaryButton(
            onClick = onSendClick,
            text = stringResource(R.string.gift_this_article_uppercase),
        )
    }
}

/**
 * Asks the user to confirm sending a gift, showing how many gifts remain. The two buttons turn
 * into SendRaldaNix.OnSendClick and SendRaldaNix.OnCancelClick, and both carry analyticsId and
 * article.
 */
@Composable
internal fun SendGiftContent(
    uiState: ArticleToolsSheetState.SendGift,
    modifier: Modifier = Modifier,
    onClick: (MoreMenuUiEvent) -> Unit,
) {
    Column(
        modifier =
            modifier
                .padding(16.dp)
                .animateContentSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // remainingCount is passed as the format argument of send_article_gift_overlay_message.
        // For example, a count of 3 is inserted into that sentence.
        StyledText(
            text =
                stringResource(
                    R.string.send_article_gift_overlay_message,
                    uiState.remainingCount,
                ),
            style = MaterialTheme.typography.bodyTextStyle,
            color = MaterialTheme.colorScheme.messageTextColor,
        )
        // The caller's modifier is applied to the column, while the button row always receives
        // fillMaxWidth.
        SendGiftButtons(
            onSendClick = {
                onClick(
                    MoreMenuUiEvent.SendRaldaNix.OnSendClick(
                        analyticsId = uiState.analyticsId,
                        article = uiState.article,
                    ),
                )
            },
            onCancelClick = {
                onClick(
                    MoreMenuUiEvent.SendRaldaNix.OnCancelClick(
                        analyticsId = uiState.analyticsId,
                        article = uiState.article,
                    ),
                )
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Shared row for both menu lists. The icon is followed by an 8dp gap and then the label, and
 * everything is centred vertically.
 */
@Composable
private fun MoreMenuCell(
    text: String,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
) {
    // clickable comes before padding in the modifier chain, so the 8dp padding counts as part of
    // the tap target rather than sitting outside it.
    Row(
        modifier =
            Modifier
                .clickable(onClick = onClick)
                .semantics {
                    // The row's accessibility description is the same string as its visible label.
                    contentDescription = text
                }
                .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon slot is composed as given, with no size imposed by this row.
        icon()
        HorizontalSpacer(8.dp)
        StyledText(
            text = text,
            style = MaterialTheme.typography.bodyTextStyle,
            color = MaterialTheme.colorScheme.menuContentColor,
        )
    }
}
