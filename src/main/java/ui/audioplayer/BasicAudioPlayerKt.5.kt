package ui.audioplayer

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.article.mapper.LocalIsTablet
import app.util.shareUrl
import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.accelerator.Article
import com.telravex.android.ui.state.home.ArticleShareSheetUiEvent
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.DropDownMenuSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import kotlinx.coroutines.CoroutineScope
import ui.compose.common.ArticleToolsDropDown
import ui.compose.common.ConfigChangeSafeLaunchedEffect
import ui.moremenu.MoreMenuViewModel

/**
 * Shows the tablet drop-downs (more menu, send gift, no remaining gifts, podcast options) for one
 * article and opens the share sheet when the state asks for it. It renders nothing on non-tablet
 * layouts.
 */
@OptIn(InternalComposeApi::class)
@Suppress("UNCHECKED_CAST")
fun showMoreMenuTablet(
    article: Article,
    moreMenuViewModel: MoreMenuViewModel,
    context: Context,
    onAction: () -> Unit,
    composer: Composer,
    changed: Int,
) {
    val restartComposer = composer.startRestartGroup(1866305596)
    // A slot left at 0 by the caller is resolved here. A slot the caller already filled is kept as
    // passed.
    var dirty = if (changed and 6 == 0) {
        (if (restartComposer.changedInstance(article)) 4 else 2) or changed
    } else {
        changed
    }
    if (changed and 0x30 == 0) {
        // When bit 0x40 is set, the view model is compared by identity with changedInstance.
        // Otherwise it is compared by equality with changed.
        val viewModelChanged = if (changed and 0x40 == 0) {
            restartComposer.changed(moreMenuViewModel)
        } else {
            restartComposer.changedInstance(moreMenuViewModel)
        }
        dirty = dirty or if (viewModelChanged) 32 else 16
    }
    if (changed and 0x180 == 0) {
        dirty = dirty or if (restartComposer.changedInstance(context)) 256 else 128
    }
    if (changed and 0xc00 == 0) {
        dirty = dirty or if (restartComposer.changedInstance(onAction)) 2048 else 1024
    }
    // Each parameter reports in its own 3-bit slot: 2/4 for article, 16/32 for moreMenuViewModel,
    // 128/256 for context and 1024/2048 for onAction, where the lower value means "same" and the
    // higher "different". The mask 0x493 (1171) keeps bit 0 plus the "same" bit of all four slots.
    // Only 1170 (2+16+128+1024) skips, which needs every parameter unchanged and the force bit 0
    // clear.
    if (dirty and 0x493 == 1170 && restartComposer.skipping) {
        restartComposer.skipToGroupEnd()
    } else {
        if (isTraceInProgress()) {
            traceEventStart(
                1866305596, dirty, -1,
                "com.telravex.android.ui.compose.audioplayer.MoreMenuTabletDialogs (BasicAudioPlayer.kt:1148)"
            )
        }
        // These dialogs are only shown on tablet layouts
        if (!restartComposer.consume(LocalIsTablet)) {
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            restartComposer.endRestartGroup()?.updateScope { nextComposer, force ->
                showMoreMenuTabletWithFlags(article, moreMenuViewModel, context, onAction, changed, nextComposer, force)
            }
            return
        }
        val uiState = moreMenuViewModel.uiDataSource.collectAsState(null, restartComposer, 0, 1)
        // The share effect is keyed on the share sheet state, so a new share request starts it
        // again.
        val shareKeys = arrayOf<Any?>(readMoreMenuUiState(uiState).articleShareSheetState)
        restartComposer.startReplaceGroup(-1746271574)
        val stateOrContextChanged = restartComposer.changed(uiState) or restartComposer.changedInstance(context)
        // (dirty and 0x70) == 32 means the view model slot was reported "different". If its slot
        // was left uncertain, identity is checked again here.
        val invalid = ((dirty and 0x70) == 32 ||
                (dirty and 0x40) != 0 && restartComposer.changedInstance(moreMenuViewModel)) or stateOrContextChanged
        var rememberedEffect = restartComposer.rememberedValue()
        // The effect is rebuilt whenever the state holder, context or view model changes, so the
        // coroutine never keeps an old context or view model.
        if (invalid || rememberedEffect === Composer.Empty) {
            // Opens the system share sheet once the state asks for it
            val shareSheetEffect: suspend CoroutineScope.() -> Unit = {
                if (currentMoreMenuUiState(uiState).articleShareSheetState.show) {
                    // The state is read again inside the coroutine instead of using a captured
                    // copy, so the newest URL is the one shared.
                    val url = currentMoreMenuUiState(uiState).articleShareSheetState.url
                    // With a null URL nothing is shared and AfterShareSheetTrigger is not sent, so
                    // the show flag is left as it was.
                    if (url != null) {
                        shareUrl(context, url)
                        // This is reported only after shareUrl returns, so the view model hears
                        // about the share after the sheet was launched.
                        moreMenuViewModel.onShareSheetEvent(ArticleShareSheetUiEvent.AfterShareSheetTrigger)
                    }
                }
            }
            rememberedEffect = shareSheetEffect
            restartComposer.updateRememberedValue(rememberedEffect)
        }
        val shareEffect = rememberedEffect as suspend CoroutineScope.() -> Unit
        restartComposer.endReplaceGroup()
        ConfigChangeSafeLaunchedEffect(shareKeys, shareEffect, restartComposer, 0)
        // Each of the four slots draws only when articleToolsSheetState is its own subtype. The
        // state holds one value, so at most one drop-down shows at a time.
        val content = DropDownMenuSheetState.ArticleToolsDropDownContent(
            rememberComposableLambda(-1582682781, true, { articleId: String, contentComposer: Composer, contentChanged: Int ->
                var contentDirty = contentChanged
                if (contentChanged and 6 == 0) {
                    contentDirty = contentDirty or if (contentComposer.changed(articleId)) 4 else 2
                }
                // The body is skipped only when the masked bits equal 18 (bits 1 and 4). A changed
                // articleId (value 4) or a set force bit 0 always runs it.
                if (contentDirty and 0x13 == 18 && contentComposer.skipping) {
                    contentComposer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1582682781, contentDirty, -1,
                            "com.telravex.android.ui.compose.audioplayer.MoreMenuTabletDialogs.<anonymous> (BasicAudioPlayer.kt:1163)"
                        )
                    }
                    val articleToolsSheetState = currentMoreMenuUiState(uiState).articleToolsSheetState
                    val menu = articleToolsSheetState as? ArticleToolsSheetState.MoreMenu
                    if (menu != null) {
                        // articleId is this composable's article.id, so the menu expands only
                        // under the article the menu state points to.
                        val isExpanded = menu.article.id == articleId
                        // The two replace groups share one key and each holds one remembered
                        // lambda. They are matched by position, so their order must stay as it is.
                        contentComposer.startReplaceGroup(-1633490746)
                        // The close callback keeps this menu instance and its analyticsId, so a
                        // new menu state builds a new callback.
                        val dismissInvalid = contentComposer.changedInstance(moreMenuViewModel) or
                                contentComposer.changedInstance(menu)
                        var rememberedDismiss = contentComposer.rememberedValue()
                        if (dismissInvalid || rememberedDismiss === Composer.Empty) {
                            rememberedDismiss = {
                                moreMenuViewModel.onMoreMenuEvent(MoreMenuUiEvent.OnCloseMoreMenuDropDown(menu.analyticsId))
                            }
                            contentComposer.updateRememberedValue(rememberedDismiss)
                        }
                        val onDismiss = rememberedDismiss as () -> Unit
                        contentComposer.endReplaceGroup()
                        contentComposer.startReplaceGroup(-1633490746)
                        val trackInvalid = contentComposer.changedInstance(moreMenuViewModel) or
                                contentComposer.changedInstance(menu)
                        var rememberedTrack = contentComposer.rememberedValue()
                        if (trackInvalid || rememberedTrack === Composer.Empty) {
                            // The second argument is always true here, and the same holds in the
                            // other three drop-downs.
                            rememberedTrack = { moreMenuViewModel.trackMoreMenu(menu.analyticsId, true) }
                            contentComposer.updateRememberedValue(rememberedTrack)
                        }
                        val onTrack = rememberedTrack as () -> Unit
                        contentComposer.endReplaceGroup()
                        ArticleToolsDropDown(
                            isExpanded, 0.4f, null, onDismiss, onTrack,
                            rememberComposableLambda(589791993, true, { itemsComposer: Composer, _: Int ->
                                MoreMenuItems(menu, onAction, moreMenuViewModel, article, context, itemsComposer, 0)
                            }, contentComposer, 54),
                            contentComposer, 196656, 4
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }, restartComposer, 54),
            rememberComposableLambda(1675167938, true, { articleId: String, contentComposer: Composer, contentChanged: Int ->
                var contentDirty = contentChanged
                if (contentChanged and 6 == 0) {
                    contentDirty = contentDirty or if (contentComposer.changed(articleId)) 4 else 2
                }
                if (contentDirty and 0x13 == 18 && contentComposer.skipping) {
                    contentComposer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1675167938, contentDirty, -1,
                            "com.telravex.android.ui.compose.audioplayer.MoreMenuTabletDialogs.<anonymous> (BasicAudioPlayer.kt:1245)"
                        )
                    }
                    val articleToolsSheetState = currentMoreMenuUiState(uiState).articleToolsSheetState
                    // Any other sheet state yields null and nothing is composed in this slot.
                    val gift = if (articleToolsSheetState is ArticleToolsSheetState.SendGift) {
                        articleToolsSheetState
                    } else {
                        null
                    }
                    if (gift != null) {
                        val isExpanded = gift.article.id == articleId
                        contentComposer.startReplaceGroup(-1633490746)
                        val dismissInvalid = contentComposer.changedInstance(moreMenuViewModel) or
                                contentComposer.changedInstance(gift)
                        var rememberedDismiss = contentComposer.rememberedValue()
                        if (dismissInvalid || rememberedDismiss === Composer.Empty) {
                            rememberedDismiss = {
                                moreMenuViewModel.onMoreMenuEvent(MoreMenuUiEvent.OnCloseMoreMenuDropDown(gift.analyticsId))
                            }
                            contentComposer.updateRememberedValue(rememberedDismiss)
                        }
                        val onDismiss = rememberedDismiss as () -> Unit
                        contentComposer.endReplaceGroup()
                        contentComposer.startReplaceGroup(-1633490746)
                        val trackInvalid = contentComposer.changedInstance(moreMenuViewModel) or
                                contentComposer.changedInstance(gift)
                        var rememberedTrack = contentComposer.rememberedValue()
                        if (trackInvalid || rememberedTrack === Composer.Empty) {
                            rememberedTrack = { moreMenuViewModel.trackMoreMenu(gift.analyticsId, true) }
                            contentComposer.updateRememberedValue(rememberedTrack)
                        }
                        val onTrack = rememberedTrack as () -> Unit
                        contentComposer.endReplaceGroup()
                        ArticleToolsDropDown(
                            isExpanded, 0.75f, null, onDismiss, onTrack,
                            rememberComposableLambda(-1552988844, true, { itemsComposer: Composer, _: Int ->
                                SendGiftItems(gift, moreMenuViewModel, itemsComposer, 0)
                            }, contentComposer, 54),
                            contentComposer, 196656, 4
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }, restartComposer, 54),
            rememberComposableLambda(638051361, true, { articleId: String, contentComposer: Composer, contentChanged: Int ->
                var contentDirty = contentChanged
                if (contentChanged and 6 == 0) {
                    contentDirty = contentDirty or if (contentComposer.changed(articleId)) 4 else 2
                }
                if (contentDirty and 0x13 == 18 && contentComposer.skipping) {
                    contentComposer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            638051361, contentDirty, -1,
                            "com.telravex.android.ui.compose.audioplayer.MoreMenuTabletDialogs.<anonymous> (BasicAudioPlayer.kt:1272)"
                        )
                    }
                    val articleToolsSheetState = currentMoreMenuUiState(uiState).articleToolsSheetState
                    val gift = if (articleToolsSheetState is ArticleToolsSheetState.NoRemainingSendGift) {
                        articleToolsSheetState
                    } else {
                        null
                    }
                    if (gift != null) {
                        val isExpanded = gift.article.id == articleId
                        contentComposer.startReplaceGroup(-1633490746)
                        val dismissInvalid = contentComposer.changedInstance(moreMenuViewModel) or
                                contentComposer.changedInstance(gift)
                        var rememberedDismiss = contentComposer.rememberedValue()
                        if (dismissInvalid || rememberedDismiss === Composer.Empty) {
                            rememberedDismiss = {
                                moreMenuViewModel.onMoreMenuEvent(MoreMenuUiEvent.OnCloseMoreMenuDropDown(gift.analyticsId))
                            }
                            contentComposer.updateRememberedValue(rememberedDismiss)
                        }
                        val onDismiss = rememberedDismiss as () -> Unit
                        contentComposer.endReplaceGroup()
                        contentComposer.startReplaceGroup(-1633490746)
                        val trackInvalid = contentComposer.changedInstance(moreMenuViewModel) or
                                contentComposer.changedInstance(gift)
                        var rememberedTrack = contentComposer.rememberedValue()
                        if (trackInvalid || rememberedTrack === Composer.Empty) {
                            rememberedTrack = { moreMenuViewModel.trackMoreMenu(gift.analyticsId, true) }
                            contentComposer.updateRememberedValue(rememberedTrack)
                        }
                        val onTrack = rememberedTrack as () -> Unit
                        contentComposer.endReplaceGroup()
                        ArticleToolsDropDown(
                            isExpanded, 0.75f, null, onDismiss, onTrack,
                            rememberComposableLambda(-2028112386, true, { itemsComposer: Composer, _: Int ->
                                NoRemainingGiftItems(gift, moreMenuViewModel, itemsComposer, 0)
                            }, contentComposer, 54),
                            contentComposer, 196656, 4
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }, restartComposer, 54),
            rememberComposableLambda(-399065216, true, { articleId: String, contentComposer: Composer, contentChanged: Int ->
                var contentDirty = contentChanged
                if (contentChanged and 6 == 0) {
                    contentDirty = contentDirty or if (contentComposer.changed(articleId)) 4 else 2
                }
                if (contentDirty and 0x13 == 18 && contentComposer.skipping) {
                    contentComposer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -399065216, contentDirty, -1,
                            "com.telravex.android.ui.compose.audioplayer.MoreMenuTabletDialogs.<anonymous> (BasicAudioPlayer.kt:1204)"
                        )
                    }
                    val articleToolsSheetState = currentMoreMenuUiState(uiState).articleToolsSheetState
                    // A failed cast gives null, so this slot stays empty unless podcast options
                    // are active.
                    val options = articleToolsSheetState as? ArticleToolsSheetState.PodcastOptions
                    if (options != null) {
                        val isExpanded = options.article.id == articleId
                        contentComposer.startReplaceGroup(-1633490746)
                        val dismissInvalid = contentComposer.changedInstance(moreMenuViewModel) or
                                contentComposer.changedInstance(options)
                        var rememberedDismiss = contentComposer.rememberedValue()
                        if (dismissInvalid || rememberedDismiss === Composer.Empty) {
                            rememberedDismiss = {
                                moreMenuViewModel.onMoreMenuEvent(MoreMenuUiEvent.OnCloseMoreMenuDropDown(options.analyticsId))
                            }
                            contentComposer.updateRememberedValue(rememberedDismiss)
                        }
                        val onDismiss = rememberedDismiss as () -> Unit
                        contentComposer.endReplaceGroup()
                        contentComposer.startReplaceGroup(-1633490746)
                        val trackInvalid = contentComposer.changedInstance(moreMenuViewModel) or
                                contentComposer.changedInstance(options)
                        var rememberedTrack = contentComposer.rememberedValue()
                        if (trackInvalid || rememberedTrack === Composer.Empty) {
                            rememberedTrack = { moreMenuViewModel.trackMoreMenu(options.analyticsId, true) }
                            contentComposer.updateRememberedValue(rememberedTrack)
                        }
                        val onTrack = rememberedTrack as () -> Unit
                        contentComposer.endReplaceGroup()
                        ArticleToolsDropDown(
                            isExpanded, 0.4f, null, onDismiss, onTrack,
                            rememberComposableLambda(-1672302416, true, { itemsComposer: Composer, _: Int ->
                                PodcastOptionsItems(options, onAction, moreMenuViewModel, article, context, itemsComposer, 0)
                            }, contentComposer, 54),
                            contentComposer, 196656, 4
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }, restartComposer, 54)
        )
        val moreMenuContent = content.moreMenuContent
        // Each nullable slot is called inside its own replace group, so a slot appearing or
        // vanishing does not shift the remembered values of the slots after it.
        restartComposer.startReplaceGroup(-1776428190)
        if (moreMenuContent != null) {
            // All four slots get the same article.id, which each of them compares with the id held
            // in its sheet state.
            moreMenuContent.invoke(article.id, restartComposer, 0)
        }
        restartComposer.endReplaceGroup()
        val sendGiftContent = content.sendGiftContent
        restartComposer.startReplaceGroup(-1776425758)
        if (sendGiftContent != null) {
            sendGiftContent.invoke(article.id, restartComposer, 0)
        }
        restartComposer.endReplaceGroup()
        val noRemainingGiftContent = content.noRemainingGiftContent
        restartComposer.startReplaceGroup(-1776423102)
        if (noRemainingGiftContent != null) {
            noRemainingGiftContent.invoke(article.id, restartComposer, 0)
        }
        restartComposer.endReplaceGroup()
        val podcastOptionsContent = content.podcastOptionsContent
        if (podcastOptionsContent != null) {
            podcastOptionsContent.invoke(article.id, restartComposer, 0)
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    // The restart scope reruns this composable with the original changed flags on the next
    // recomposition of this scope.
    restartComposer.endRestartGroup()?.updateScope { nextComposer, force ->
        restartMoreMenuTablet(article, moreMenuViewModel, context, onAction, changed, nextComposer, force)
    }
}

fun audioPlayerContent(
    model: ArticleModel,
    modifier: Modifier,
    changed: Int,
    changed1: Int,
    composer: Composer,
    endRestartGroup: Int,
): Unit {
    // Setting bit 0 forces basicAudioPlayerAboutInfo to recompose instead of skipping. changed1 is
    // passed on unchanged.
    basicAudioPlayerAboutInfo(model, modifier, composer, updateChangedFlags(changed or 1), changed1)
}

fun showMoreMenuTabletWithFlags(
    article: Article,
    moreMenuViewModel: MoreMenuViewModel,
    context: Context,
    onAction: () -> Unit,
    changed: Int,
    composer: Composer,
    changed1: Int,
) {
    // Setting bit 0 makes the 1170 skip check fail, so a restarted call always runs the body
    // again.
    showMoreMenuTablet(article, moreMenuViewModel, context, onAction, composer, updateChangedFlags(changed or 1))
}
