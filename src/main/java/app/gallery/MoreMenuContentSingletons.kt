/*
 * Holds stateless composable lambdas that preview the article more-menu bottom sheet and its two
 * gift sheets. Eleven plain entries each draw one ArticleIcons icon. The rest come in pairs: a
 * lambda with an n_2 receiver builds a fixed ArticleToolsSheetState and passes it to a
 * MoreMenuContent composable, and a no-argument wrapper hands that lambda to
 * ArticleFixtures.BottomSheetPreview. Every built state uses "id" as its source article id and a
 * default thumbnail fixture article, with a card-background modifier and an onEvent handler that
 * ignores all events. The more-menu variants differ only in the error flag, gift state, listen
 * flags and label, and the second bookmark flag.
 */
package app.gallery

import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.telravex.android.domain.model.bririra.GiftState
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import com.telravex.headliner.R
import ui.compose.common.ArticleIcons
import j0.n_2
import app.article.mapper.ArticleFixtures
import theme.getCardBackground

// Composable lambdas shared by the more-menu content and its bottom sheet previews.
object MoreMenuContentSingletons {

    /**
     * Each of these eleven entries draws a single ArticleIcons icon and takes no parameters. The
     * icon comes from the call, not the property name, so TopBarTitle and TopBarAction both draw
     * the open-article icon.
     */
    val TopBarTitle: @Composable () -> Unit = { ArticleIcons.OpenArticleIcon() }
    val TopBarAction: @Composable () -> Unit = { ArticleIcons.OpenArticleIcon() }
    val MenuRowIcon: @Composable () -> Unit = { ArticleIcons.ShareArticleIcon() }
    val MenuRowLabel: @Composable () -> Unit = { ArticleIcons.HeadphonePlayIcon() }
    val MenuRowSubtitle: @Composable () -> Unit = { ArticleIcons.ApplePodcastsIcon() }
    val MenuRowTrailing: @Composable () -> Unit = { ArticleIcons.SpotifyIcon() }
    val MenuSectionHeader: @Composable () -> Unit = { ArticleIcons.PocketCastsIcon() }
    val MenuSectionFooter: @Composable () -> Unit = { ArticleIcons.AmazonMusicIcon() }
    val MenuDividerLine: @Composable () -> Unit = { ArticleIcons.IHeartRadioIcon() }
    val MenuBadge: @Composable () -> Unit = { ArticleIcons.RssIcon() }
    val MenuToggle: @Composable () -> Unit = { ArticleIcons.YoutubeIcon() }
    /**
     * This is the only more-menu variant with hasError set to true. Otherwise it matches
     * BottomSheetPreviewBookmarkOn, except for its 2 min listen label. The n_2 receiver type is
     * what ArticleFixtures.BottomSheetPreview accepts as its preview argument.
     */
    val BottomSheetPreviewGiftOff: @Composable n_2.() -> Unit = {
        MoreMenuContent.MoreMenu(
            ArticleToolsSheetState.MoreMenu(
                sourceArticleId = "id",
                hasError = true,
                article = ArticleFixtures.createThumbnailArticleDefault(),
                openArticleUiState = ArticleToolsSheetState.MoreMenu.OpenArticleUiState(true),
                bririRaUiState = ArticleToolsSheetState.MoreMenu.BririRaUiState(true, GiftState("", 3, GiftState.State.NOT_SHARED)),
                articleShareUiState = ArticleToolsSheetState.MoreMenu.ArticleShareUiState(true, ""),
                listenToArticleUiState = ArticleToolsSheetState.MoreMenu.ListenToArticleUiState(true, false, "2 min"),
                bookmarkUiState = ArticleToolsSheetState.MoreMenu.BookmarkUiState(true, true),
                listenOnPodcastUiState = ArticleToolsSheetState.MoreMenu.ListenOnPodcastUiState(true),
                dropDownMenu = DropDownMenuSheetState.DropDownMenu("id", ArticleFixtures.createThumbnailArticleDefault())
            ),
            Modifier.background(MaterialTheme.colorScheme.getCardBackground()),
            onEvent = {}
        )
    }
    /**
     * The lambda reads BottomSheetPreviewGiftOff only when it composes, after the object has
     * finished initializing. So neither this wrapper nor any wrapper below depends on declaration
     * order to see its target.
     */
    val MenuCheckRow: @Composable () -> Unit =
        { ArticleFixtures.BottomSheetPreview(preview = BottomSheetPreviewGiftOff) }

    /**
     * This matches the gift-off variant but has no error and a 3 min label. The second
     * BookmarkUiState flag is still true; every later variant sets it to false.
     */
    val BottomSheetPreviewBookmarkOn: @Composable n_2.() -> Unit = {
        MoreMenuContent.MoreMenu(
            ArticleToolsSheetState.MoreMenu(
                sourceArticleId = "id",
                hasError = false,
                article = ArticleFixtures.createThumbnailArticleDefault(),
                openArticleUiState = ArticleToolsSheetState.MoreMenu.OpenArticleUiState(true),
                bririRaUiState = ArticleToolsSheetState.MoreMenu.BririRaUiState(true, GiftState("", 3, GiftState.State.NOT_SHARED)),
                articleShareUiState = ArticleToolsSheetState.MoreMenu.ArticleShareUiState(true, ""),
                listenToArticleUiState = ArticleToolsSheetState.MoreMenu.ListenToArticleUiState(true, false, "3 min"),
                bookmarkUiState = ArticleToolsSheetState.MoreMenu.BookmarkUiState(true, true),
                listenOnPodcastUiState = ArticleToolsSheetState.MoreMenu.ListenOnPodcastUiState(true),
                dropDownMenu = DropDownMenuSheetState.DropDownMenu("id", ArticleFixtures.createThumbnailArticleDefault())
            ),
            Modifier.background(MaterialTheme.colorScheme.getCardBackground()),
            onEvent = {}
        )
    }
    /**
     * Renders the error-free, 3 min more-menu state inside the shared bottom-sheet preview frame.
     */
    val MenuNoticeRow: @Composable () -> Unit =
        { ArticleFixtures.BottomSheetPreview(preview = BottomSheetPreviewBookmarkOn) }

    /**
     * This is the first variant with the second BookmarkUiState flag false. It is labelled 5 min,
     * and its gift state is still NOT_SHARED.
     */
    val BottomSheetPreviewSendGift: @Composable n_2.() -> Unit = {
        MoreMenuContent.MoreMenu(
            ArticleToolsSheetState.MoreMenu(
                sourceArticleId = "id",
                hasError = false,
                article = ArticleFixtures.createThumbnailArticleDefault(),
                openArticleUiState = ArticleToolsSheetState.MoreMenu.OpenArticleUiState(true),
                bririRaUiState = ArticleToolsSheetState.MoreMenu.BririRaUiState(true, GiftState("", 3, GiftState.State.NOT_SHARED)),
                articleShareUiState = ArticleToolsSheetState.MoreMenu.ArticleShareUiState(true, ""),
                listenToArticleUiState = ArticleToolsSheetState.MoreMenu.ListenToArticleUiState(true, false, "5 min"),
                bookmarkUiState = ArticleToolsSheetState.MoreMenu.BookmarkUiState(true, false),
                listenOnPodcastUiState = ArticleToolsSheetState.MoreMenu.ListenOnPodcastUiState(true),
                dropDownMenu = DropDownMenuSheetState.DropDownMenu("id", ArticleFixtures.createThumbnailArticleDefault())
            ),
            Modifier.background(MaterialTheme.colorScheme.getCardBackground()),
            onEvent = {}
        )
    }
    /**
     * Renders the 5 min, NOT_SHARED state above in the bottom-sheet frame.
     */
    val MenuAccentRow: @Composable () -> Unit =
        { ArticleFixtures.BottomSheetPreview(preview = BottomSheetPreviewSendGift) }

    /**
     * This differs from BottomSheetPreviewSendGift only in its 2 min listen label.
     */
    val BottomSheetPreviewPodcast: @Composable n_2.() -> Unit = {
        MoreMenuContent.MoreMenu(
            ArticleToolsSheetState.MoreMenu(
                sourceArticleId = "id",
                hasError = false,
                article = ArticleFixtures.createThumbnailArticleDefault(),
                openArticleUiState = ArticleToolsSheetState.MoreMenu.OpenArticleUiState(true),
                bririRaUiState = ArticleToolsSheetState.MoreMenu.BririRaUiState(true, GiftState("", 3, GiftState.State.NOT_SHARED)),
                articleShareUiState = ArticleToolsSheetState.MoreMenu.ArticleShareUiState(true, ""),
                listenToArticleUiState = ArticleToolsSheetState.MoreMenu.ListenToArticleUiState(true, false, "2 min"),
                bookmarkUiState = ArticleToolsSheetState.MoreMenu.BookmarkUiState(true, false),
                listenOnPodcastUiState = ArticleToolsSheetState.MoreMenu.ListenOnPodcastUiState(true),
                dropDownMenu = DropDownMenuSheetState.DropDownMenu("id", ArticleFixtures.createThumbnailArticleDefault())
            ),
            Modifier.background(MaterialTheme.colorScheme.getCardBackground()),
            onEvent = {}
        )
    }
    /**
     * Despite its name, this wrapper previews the 2 min state built just above, not a five-minute
     * one.
     */
    val BottomSheetPreviewFiveMinute: @Composable () -> Unit =
        { ArticleFixtures.BottomSheetPreview(preview = BottomSheetPreviewPodcast) }

    /**
     * This switches the gift state to SHARED, keeps both listen flags as in the earlier variants,
     * and uses a 9 min label.
     */
    val BottomSheetPreviewNineMinute: @Composable n_2.() -> Unit = {
        MoreMenuContent.MoreMenu(
            ArticleToolsSheetState.MoreMenu(
                sourceArticleId = "id",
                hasError = false,
                article = ArticleFixtures.createThumbnailArticleDefault(),
                openArticleUiState = ArticleToolsSheetState.MoreMenu.OpenArticleUiState(true),
                bririRaUiState = ArticleToolsSheetState.MoreMenu.BririRaUiState(true, GiftState("", 3, GiftState.State.SHARED)),
                articleShareUiState = ArticleToolsSheetState.MoreMenu.ArticleShareUiState(true, ""),
                listenToArticleUiState = ArticleToolsSheetState.MoreMenu.ListenToArticleUiState(true, false, "9 min"),
                bookmarkUiState = ArticleToolsSheetState.MoreMenu.BookmarkUiState(true, false),
                listenOnPodcastUiState = ArticleToolsSheetState.MoreMenu.ListenOnPodcastUiState(true),
                dropDownMenu = DropDownMenuSheetState.DropDownMenu("id", ArticleFixtures.createThumbnailArticleDefault())
            ),
            Modifier.background(MaterialTheme.colorScheme.getCardBackground()),
            onEvent = {}
        )
    }
    /**
     * Previews the SHARED, 9 min state. Its drop-down menu state is the same "id" and fixture
     * article pair used in every more-menu variant.
     */
    val MenuDropdownPreview: @Composable () -> Unit =
        { ArticleFixtures.BottomSheetPreview(preview = BottomSheetPreviewNineMinute) }

    /**
     * This is the only variant whose ListenToArticleUiState has its second flag true. It pairs
     * that with gift state SHARED and an 11 min label.
     */
    val BottomSheetPreviewShared: @Composable n_2.() -> Unit = {
        MoreMenuContent.MoreMenu(
            ArticleToolsSheetState.MoreMenu(
                sourceArticleId = "id",
                hasError = false,
                article = ArticleFixtures.createThumbnailArticleDefault(),
                openArticleUiState = ArticleToolsSheetState.MoreMenu.OpenArticleUiState(true),
                bririRaUiState = ArticleToolsSheetState.MoreMenu.BririRaUiState(true, GiftState("", 3, GiftState.State.SHARED)),
                articleShareUiState = ArticleToolsSheetState.MoreMenu.ArticleShareUiState(true, ""),
                listenToArticleUiState = ArticleToolsSheetState.MoreMenu.ListenToArticleUiState(true, true, "11 min"),
                bookmarkUiState = ArticleToolsSheetState.MoreMenu.BookmarkUiState(true, false),
                listenOnPodcastUiState = ArticleToolsSheetState.MoreMenu.ListenOnPodcastUiState(true),
                dropDownMenu = DropDownMenuSheetState.DropDownMenu("id", ArticleFixtures.createThumbnailArticleDefault())
            ),
            Modifier.background(MaterialTheme.colorScheme.getCardBackground()),
            onEvent = {}
        )
    }
    /**
     * Previews the 11 min shared state. In that state every flag passed to the nested UI states is
     * true except the second bookmark flag.
     */
    val MenuSheetEmptyRow: @Composable () -> Unit =
        { ArticleFixtures.BottomSheetPreview(preview = BottomSheetPreviewShared) }

    /**
     * This builds the send-gift sheet instead of the more menu, with remainingSendGift set to 3.
     * Its state takes no gift state, listen, bookmark or drop-down values.
     */
    val SendGiftPreview: @Composable n_2.() -> Unit = {
        MoreMenuContent.SendGiftContent(
            ArticleToolsSheetState.SendGift(
                sourceArticleId = "id",
                article = ArticleFixtures.createThumbnailArticleDefault(),
                remainingSendGift = 3
            ),
            Modifier.background(MaterialTheme.colorScheme.getCardBackground()),
            onEvent = {})
    }
    /**
     * stringResource is itself composable, so the overlay title must be resolved inside this
     * lambda during composition, not when the property is initialized.
     */
    val SendGiftOverlayTitle: @Composable () -> Unit = {
        ArticleFixtures.BottomSheetPreview(
            overlayTitle = stringResource(R.string.send_article_gift_overlay_title),
            preview = SendGiftPreview
        )
    }

    /**
     * This builds the sheet shown when no gifts remain. Its state carries only the source article
     * id and the fixture article, with no count.
     */
    val NoRemainingGiftPreview: @Composable n_2.() -> Unit = {
        MoreMenuContent.NoRemainingSendGiftContent(
            ArticleToolsSheetState.NoRemainingSendGift(
                sourceArticleId = "id",
                article = ArticleFixtures.createThumbnailArticleDefault()
            ),
            Modifier.background(MaterialTheme.colorScheme.getCardBackground()),
            onEvent = {})
    }
    /**
     * This reuses the same overlay title resource as SendGiftOverlayTitle, so the two gift
     * previews differ only in the content lambda passed as preview.
     */
    val SendGiftOverlayTitleAlt: @Composable () -> Unit = {
        ArticleFixtures.BottomSheetPreview(
            overlayTitle = stringResource(R.string.send_article_gift_overlay_title),
            preview = NoRemainingGiftPreview
        )
    }
}
