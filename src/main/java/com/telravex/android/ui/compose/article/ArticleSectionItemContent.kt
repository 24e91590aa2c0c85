/*
 * Draws one article section per lazy-list item. The list calls invoke with an item index, and the
 * code picks sections[index] and passes it, by its ArticleSection subtype, to the matching section
 * composable. Before drawing, the change flags for the item scope and the index are settled, and
 * they decide whether the body runs or the whole item is skipped. Each branch sits in its own
 * replace group with a distinct key, so a different section type at the same index replaces the
 * slots instead of reusing them. Callbacks built from constructor values are remembered in nested
 * groups and rebuilt only when one of their inputs changes. Several branches read per-index data
 * out of uiState using the same index.
 */
package com.telravex.android.ui.compose.article

import androidx.media3.session.MediaController
import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import com.raltanor.video.ArcMediaPlayer
import com.telravex.android.domain.model.ArticleSection
import com.telravex.android.ui.state.ArticleUiState
import com.telravex.android.ui.state.articleaudio.ArticleAudioUiState
import f9.j_2
import g1.p1_2
import ny.q_2
import o1.d_2
import sections.composeArticleCustomHeader
import sections.composeOnArticleNewsletterSection
import audio.g_2
import app.article6.ArticleViewModel

/**
 * Holds everything the section composables need, captured at construction: the section list, the
 * click and ad callbacks, the view model, the UI states, the players and the navigation values. As
 * a Function4 of item scope, index, composer and change flags, it can be passed directly as item
 * content. Every field is a private val, so new values need a new instance.
 */
internal class ArticleSectionItemContent(
    private val sections: List<ArticleSection>,
    private val onLinkClick: Function3<*, *, *, *>,
    private val onTextClick: q_2,
    private val onHtmlClick: Function2<*, *, *>,
    private val isNewsletterOpen: Boolean,
    private val viewModel: ArticleViewModel,
    private val onLinkListClick: Function2<*, *, *>,
    private val onLinkListItem: Function3<*, *, *, *>,
    private val uiState: ArticleUiState,
    private val audioPlayer: g_2?,
    private val audioUiState: ArticleAudioUiState,
    private val context: Context,
    private val scope: MediaController,
    private val navController: j_2,
    private val onVideoPlay: Function1<*, *>,
    private val player: ArcMediaPlayer?,
    private val selectedIndex: Int?,
    private val onAdClick: Function3<*, *, *, *>,
    private val exoPlayer: ExoPlayer?,
    private val onAdLoaded: Function1<*, *>,
    private val onAdError: Function1<*, *>,
    private val scrollState: p1_2<*>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    /**
     * Only renames the positional parameters and delegates; all of the work happens in
     * drawSection.
     */
    override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
        val itemScope = p1
        val index = p2
        val composer = p3
        val changed = p4
        drawSection(itemScope, index, composer, changed)
    }

    @Suppress("UNCHECKED_CAST")
    private fun drawSection(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // recompute the change flags of the item scope and the index when the caller left them open
        var dirty = changed
        // Bits 2 and 4 form the item-scope slot, where 4 means changed and 2 means unchanged. With
        // changed = 0 and an unchanged scope, dirty becomes 2.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
        }
        // Bits 16 and 32 are the same pair for the index. With changed = 0, an unchanged scope and
        // a new index, dirty ends as 2 or 32 = 34.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The first argument is false only when dirty and 0x93 is exactly 0x92. That needs bits 2
        // and 16 (both inputs unchanged), plus bit 0x80 from the caller, with bit 1 clear. With
        // changed = 0 and both inputs unchanged, dirty is 18, and 18 and 0x93 = 18, so the body
        // still runs. When shouldExecute returns false, control falls through to skipToGroupEnd.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                // Trace events are emitted only while a trace is recording, and each start is
                // matched by traceEventEnd after the outer group closes.
                traceEventStart(
                    -1091073711, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)"
                )
            }
            // index must lie within sections; otherwise List.get throws IndexOutOfBoundsException.
            val section = sections.get(index)
            // Keeps only bits 1 to 6, the scope and index slots, for forwarding to
            // renderArticleAd.
            val itemDirty = dirty and 0x7e
            // This outer group wraps the whole dispatch and is closed before tracing ends,
            // whichever branch ran.
            composer.startReplaceGroup(241226419)
            // The first matching subtype wins, and a section of any type not listed here draws
            // nothing.
            when (section) {
                is ArticleSection.Title -> {
                    composer.startReplaceGroup(-1377701736)
                    renderTitle(section, onLinkClick, onTextClick, onHtmlClick, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.ByLine -> {
                    composer.startReplaceGroup(-1377691622)
                    composeArticleByLine(section, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.Date -> {
                    composer.startReplaceGroup(-1377689006)
                    composeArticleDate(
                        section, isNewsletterOpen, viewModel.isP4350Newsletter, false, 0L, composer, 0, 24
                    )
                    composer.endReplaceGroup()
                }
                is ArticleSection.CustomHeader -> {
                    composer.startReplaceGroup(-1377678331)
                    // The fourth argument wraps an ArticleCustomHeaderLambda that captures this
                    // section, uiState, index and viewModel.
                    composeArticleCustomHeader(
                        section,
                        isNewsletterOpen,
                        viewModel.isP4350Newsletter,
                        d_2.e(
                            -1777637054, true,
                            ArticleCustomHeaderLambda(section, uiState, index, viewModel),
                            composer, 54
                        ),
                        onLinkListClick,
                        composer,
                        3072
                    )
                    composer.endReplaceGroup()
                }
                is ArticleSection.LinkList -> {
                    composer.startReplaceGroup(-1377642001)
                    composeArticleLinkList(
                        section, onLinkListClick, onLinkListItem, onHtmlClick, onTextClick, onLinkClick, composer, 0
                    )
                    composer.endReplaceGroup()
                }
                is ArticleSection.OnArticleNewsletter -> {
                    composer.startReplaceGroup(243371432)
                    val padding = 16
                    // Padding is 16 dp on start, top and end only; the bottom gets none.
                    val modifier = Modifier.padding(start = padding.dp, top = padding.dp, end = padding.dp)
                    composer.startReplaceGroup(-1633490746)
                    // Each of the three newsletter callbacks is keyed on viewModel and section by
                    // identity through changedInstance. A new view model or a new section object
                    // rebuilds it, even when the new section is equal to the old one.
                    val signUpInvalid = composer.changedInstance(viewModel) or composer.changedInstance(section)
                    var signUpValue = composer.rememberedValue()
                    // Composer.Empty marks a slot that holds nothing yet, so a handler is always
                    // created on the first pass even when no input changed.
                    if (signUpInvalid || signUpValue == Composer.Empty) {
                        signUpValue = NewsletterSignUpAction(viewModel, section)
                        composer.updateRememberedValue(signUpValue)
                    }
                    val onNewsletterSignUp = signUpValue as () -> Unit
                    composer.endReplaceGroup()
                    // The three groups share one key and the composer tells them apart only by
                    // position, so their order here must stay fixed.
                    composer.startReplaceGroup(-1633490746)
                    val unsubscribeInvalid = composer.changedInstance(viewModel) or composer.changedInstance(section)
                    var unsubscribeValue = composer.rememberedValue()
                    if (unsubscribeInvalid || unsubscribeValue == Composer.Empty) {
                        unsubscribeValue = NewsletterUnsubscribeAction(viewModel, section)
                        composer.updateRememberedValue(unsubscribeValue)
                    }
                    val onNewsletterUnsubscribe = unsubscribeValue as () -> Unit
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1633490746)
                    val subscribeInvalid = composer.changedInstance(viewModel) or composer.changedInstance(section)
                    var subscribeValue = composer.rememberedValue()
                    if (subscribeInvalid || subscribeValue == Composer.Empty) {
                        subscribeValue = NewsletterSubscribeAction(viewModel, section)
                        composer.updateRememberedValue(subscribeValue)
                    }
                    val onNewsletterSubscribe = subscribeValue as () -> Unit
                    composer.endReplaceGroup()
                    composeOnArticleNewsletterSection(
                        section,
                        modifier,
                        onNewsletterSignUp,
                        onNewsletterUnsubscribe,
                        onNewsletterSubscribe,
                        composer,
                        48,
                        0
                    )
                    composer.endReplaceGroup()
                }
                is ArticleSection.Image -> {
                    composer.startReplaceGroup(-1377567712)
                    composeArticleImage(section, onLinkListClick, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.Audio -> {
                    composer.startReplaceGroup(245357974)
                    // content and articleModel both come from a safe cast. When uiState is not
                    // Content, duration is null and audio is not allowed.
                    val content = uiState as? ArticleUiState.Content
                    val duration = content?.article?.articleAudioFile?.duration
                    val articleModel = (uiState as? ArticleUiState.Content)?.article
                    // Podcast articles are excluded, because isAudioAllowed needs a Content state
                    // whose article is not a podcast.
                    val isAudioAllowed = articleModel != null && !articleModel.isPodcast
                    val mediaId = audioPlayer?.a()?.a
                    // Because && short-circuits, audioPlayer.F() is called only when the player's
                    // id matches audioUiState.mediaId.
                    val isPlayingArticle = mediaId == audioUiState.mediaId && audioPlayer!!.F()
                    composer.startReplaceGroup(-1224400529)
                    // The play handler depends on six inputs. viewModel, audioPlayer, context and
                    // scope are compared by identity, while uiState and audioUiState are compared
                    // by equality through changed. Kotlin's or evaluates both sides, so every
                    // check runs and records its value in the composer on each pass.
                    val playInvalid = composer.changedInstance(viewModel) or composer.changedInstance(audioPlayer) or
                        composer.changedInstance(context) or composer.changed(uiState) or
                        composer.changed(audioUiState) or composer.changedInstance(scope)
                    var playValue = composer.rememberedValue()
                    // The new AudioPlayerToggleAction is stored before it is used, so the next
                    // pass reuses it unless an input differs.
                    if (playInvalid || playValue == Composer.Empty) {
                        val created = AudioPlayerToggleAction(
                            viewModel, audioPlayer, context, uiState, audioUiState, scope
                        )
                        composer.updateRememberedValue(created)
                        playValue = created
                    }
                    val onPlayClick = playValue as () -> Unit
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1633490746)
                    // The learn-more handler depends only on the identity of viewModel and
                    // navController.
                    val learnMoreInvalid = composer.changedInstance(viewModel) or composer.changedInstance(navController)
                    var learnMoreValue = composer.rememberedValue()
                    if (learnMoreInvalid || learnMoreValue == Composer.Empty) {
                        learnMoreValue = LearnMoreAction(viewModel, navController)
                        composer.updateRememberedValue(learnMoreValue)
                    }
                    val onLearnMoreClick = learnMoreValue as () -> Unit
                    composer.endReplaceGroup()
                    composeArticleAudio(
                        isPlayingArticle, isAudioAllowed, duration, onPlayClick, onLearnMoreClick, composer, 0
                    )
                    composer.endReplaceGroup()
                }
                is ArticleSection.Gallery -> {
                    composer.startReplaceGroup(-1377469087)
                    // Requires uiState to be NativeContent; for any other state the as-cast throws
                    // ClassCastException. The gallery's expansion comes from that state, not from
                    // the section.
                    renderGallery(
                        section,
                        (uiState as ArticleUiState.NativeContent).isGalleryExpanded,
                        onLinkListClick,
                        onVideoPlay,
                        composer,
                        0
                    )
                    composer.endReplaceGroup()
                }
                is ArticleSection.Video -> {
                    composer.startReplaceGroup(-1377455942)
                    // Needs NativeContent as well. playPositions is looked up by this item's
                    // index, and a missing map, a missing entry or a null value all fall back to
                    // position 0.
                    val playPositions = (uiState as ArticleUiState.NativeContent).playPositions
                    val playPosition = playPositions?.get(index)?.toInt() ?: 0
                    // A null selectedIndex selects no item; otherwise only the item whose index
                    // equals it is selected.
                    val isSelected = selectedIndex != null && index == selectedIndex
                    composer.startReplaceGroup(-1224400529)
                    // The index counts as changed only when its flag bits say so. With index bits
                    // 32, (32 xor 48) = 16 is not above 32, but (32 and 0x30) == 32 holds. With
                    // 16, (16 xor 48) = 32 and 16 ≠ 32, so the index is treated as unchanged
                    // without asking the composer. Only patterns above 32 after the xor, such as
                    // 0x40, fall back to composer.changed(index).
                    val positionInvalid = composer.changed(onAdClick) or
                        (((((dirty and 0x70) xor 0x30) > 32) && composer.changed(index)) || (dirty and 0x30) == 32) or
                        composer.changedInstance(exoPlayer) or composer.changedInstance(player)
                    var positionValue = composer.rememberedValue()
                    if (positionInvalid || positionValue == Composer.Empty) {
                        // PlaybackPositionAction binds onAdClick, this index and both players, and
                        // it is rebuilt when any of them changes.
                        positionValue = PlaybackPositionAction(onAdClick, index, exoPlayer, player)
                        composer.updateRememberedValue(positionValue)
                    }
                    val onPlaybackPositionReported = positionValue as () -> Unit
                    composer.endReplaceGroup()
                    articleVideo(
                        section,
                        player,
                        playPosition,
                        isSelected,
                        false,
                        false,
                        false,
                        onPlaybackPositionReported,
                        composer,
                        0,
                        112
                    )
                    composer.endReplaceGroup()
                }
                is ArticleSection.Youtube -> {
                    composer.startReplaceGroup(-1377428869)
                    composeArticleYoutube(section, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.Paragraph -> {
                    composer.startReplaceGroup(-1377426531)
                    renderParagraph(section, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.HtmlParagraph -> {
                    composer.startReplaceGroup(-1377423712)
                    renderHtmlParagraph(section, onLinkClick, onTextClick, onHtmlClick, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.ListParagraph -> {
                    composer.startReplaceGroup(-1377413119)
                    composeArticleListParagraph(section, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.AuthorInfo -> {
                    composer.startReplaceGroup(-1377410530)
                    articleAuthorInfo(section, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.Kicker -> {
                    composer.startReplaceGroup(-1377408166)
                    composeArticleKicker(section, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.Quote -> {
                    composer.startReplaceGroup(-1377405704)
                    composeArticleQuote(section, onLinkClick, onTextClick, onHtmlClick, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.TextList -> {
                    composer.startReplaceGroup(-1377395524)
                    renderTextList(section, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.HtmlList -> {
                    composer.startReplaceGroup(-1377392901)
                    renderHtmlList(section, onLinkClick, onTextClick, onHtmlClick, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.PullQuote -> {
                    composer.startReplaceGroup(-1377382340)
                    composeArticlePullQuote(section, onLinkClick, onTextClick, onHtmlClick, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.NumericRating -> {
                    composer.startReplaceGroup(-1377371871)
                    renderNumericRating(section, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.Tweet -> {
                    composer.startReplaceGroup(-1377369291)
                    composeArticleTweet(section, viewModel.displayModeConfig, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.Instagram -> {
                    composer.startReplaceGroup(-1377362147)
                    composeArticleInstagram(section, composer, 0)
                    composer.endReplaceGroup()
                }
                is ArticleSection.Html -> {
                    composer.startReplaceGroup(-1377359548)
                    // Needs NativeContent. htmlList may be null or may lack this index, and then
                    // renderHtml gets null html.
                    val html = (uiState as ArticleUiState.NativeContent).htmlList?.get(index)
                    renderHtml(
                        section,
                        html,
                        getScrollState(scrollState),
                        viewModel.displayModeConfig,
                        composer,
                        0,
                        0
                    )
                    composer.endReplaceGroup()
                }
                is ArticleSection.ArticleAd -> {
                    composer.startReplaceGroup(251944792)
                    // adsViews and adsErrors are both read by this item's index, and the casts
                    // again require NativeContent.
                    val contentBannerView = (uiState as ArticleUiState.NativeContent).adsViews[index]
                    // A null adsErrors entry makes the ad visible, true marks an error, and false
                    // leaves both flags off.
                    val isAdVisible = (uiState as ArticleUiState.NativeContent).adsErrors[index] == null
                    val isAdError = (uiState as ArticleUiState.NativeContent).adsErrors[index] == true
                    val subsTier = viewModel.subsTier
                    composer.startReplaceGroup(-1633490746)
                    // indexFlags feeds the same index test as the video branch; it is computed
                    // once and reused by the two index-bound handlers below.
                    val indexFlags = (dirty and 0x70) xor 0x30
                    val adClickInvalid = composer.changed(onAdLoaded) or
                        ((indexFlags > 32 && composer.changed(index)) || (dirty and 0x30) == 32)
                    var adClickValue = composer.rememberedValue()
                    if (adClickInvalid || adClickValue == Composer.Empty) {
                        // InvokeWithIndexAction binds onAdLoaded to this index, and the result is
                        // passed on as onAdClickAction.
                        adClickValue = InvokeWithIndexAction(onAdLoaded, index)
                        composer.updateRememberedValue(adClickValue)
                    }
                    val onAdClickAction = adClickValue as () -> Unit
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1633490746)
                    val adLoadedInvalid = composer.changed(onAdError) or
                        ((indexFlags > 32 && composer.changed(index)) || (dirty and 0x30) == 32)
                    var adLoadedValue = composer.rememberedValue()
                    if (adLoadedInvalid || adLoadedValue == Composer.Empty) {
                        // IndexedClickHandler binds onAdError to this index and is passed on as a
                        // one-argument function, onAdLoadedAction.
                        adLoadedValue = IndexedClickHandler(onAdError, index)
                        composer.updateRememberedValue(adLoadedValue)
                    }
                    val onAdLoadedAction = adLoadedValue as Function1<*, *>
                    composer.endReplaceGroup()
                    // The three callbacks below have no inputs, so each is stored on the first
                    // pass and reused for the life of its slot.
                    composer.startReplaceGroup(1849434622)
                    var adErrorValue = composer.rememberedValue()
                    if (adErrorValue == Composer.Empty) {
                        adErrorValue = AdErrorCallback
                        composer.updateRememberedValue(adErrorValue)
                    }
                    val onAdErrorAction = adErrorValue as () -> Unit
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1849434622)
                    var analyticsValue = composer.rememberedValue()
                    if (analyticsValue == Composer.Empty) {
                        analyticsValue = AdAnalyticsCallback
                        composer.updateRememberedValue(analyticsValue)
                    }
                    val onAnalyticsAction = analyticsValue as () -> Unit
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1849434622)
                    var classifiedValue = composer.rememberedValue()
                    if (classifiedValue == Composer.Empty) {
                        classifiedValue = ClassifiedClickCallback
                        composer.updateRememberedValue(classifiedValue)
                    }
                    val onClassifiedClickAction = classifiedValue as () -> Unit
                    composer.endReplaceGroup()
                    // Shifting the index bits right by 3 moves them into the first-parameter slot
                    // of renderArticleAd, whose first argument is index. A changed index (32)
                    // becomes 4, and an unchanged one (16) becomes 2.
                    renderArticleAd(
                        index,
                        contentBannerView,
                        section,
                        isAdVisible,
                        isAdError,
                        subsTier,
                        onAdClickAction,
                        onAdLoadedAction,
                        onAdErrorAction,
                        onAnalyticsAction,
                        onClassifiedClickAction,
                        composer,
                        ((itemDirty shr 3) and 0xe) or 0x36000000,
                        6
                    )
                    composer.endReplaceGroup()
                }
                else -> {
                    // Section types not listed above still open and close an empty group, so the
                    // item keeps a consistent group structure while drawing nothing.
                    composer.startReplaceGroup(252885177)
                    composer.endReplaceGroup()
                }
            }
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        // Reached when shouldExecute declined; the item's previously composed content is kept as
        // is.
        composer.skipToGroupEnd()
    }
}
