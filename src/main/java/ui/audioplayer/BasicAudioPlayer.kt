package ui.audioplayer

import android.content.Context

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.AspectRatioKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import app.analytics.AudioPlayerViewModel
import app.article.mapper.AppCompositionLocals
import app.article.mapper.getArticleAgeText
import app.article.mapper.getEpisodeTitle
import app.article.mapper.getLabelText
import app.ui.theme.AppTypography
import app.ui.theme.ThemeKt
import app.util2.DateFormatter

import articles.isNotNullOrEmpty
import articles.isPositive

import com.telravex.android.domain.model.ArticleModel
import com.telravex.android.domain.model.ArticleSection
import com.telravex.headliner.R

import d0.ImageKt
import d1.MaterialTheme

import e3.AnnotatedString
import e3.TextStyle

import g1.ComposablesKt
import g1.Composer
import g1.ComposerKt
import g1.RecomposeScopeImplKt
import g1.Updater
import g1.p1_2

import j0.Arrangement
import j0.BoxKt
import j0.ColumnKt
import j0.RowKt

import java.util.Date

import p3.TextDecoration
import p3.t_2

import audio.PlayerState

import r2.ContentScale
import r3.Density
import r3.Dp

import s0.RoundedCornerShapeKt

import tracking.AnalyticsTracker

import u1.Alignment
import u2.CompositionLocalsKt
import u2.WindowInfo

import ui.compose.common.AppTextComposables
import ui.compose.common.CommonComposables
import ui.compose.common.TextComposables

import y1.ClipKt

import z2.PainterResources_androidKt
import z2.StringResources_androidKt

/**
 * The speed dialog state is set to true before the analytics event is sent.
 */
fun logAudioSpeedClick(audioPlayerViewModel: AudioPlayerViewModel, speedDialogState: p1_2): Unit {
    writeSpeedDialogState(speedDialogState, true)
    audioPlayerViewModel.trackEvent("audio-player", "Audio Speed")
    return Unit
}

fun aiDisclaimerMessage(url: String, urlText: String, composer: Composer, changed: Int): AnnotatedString {
    return getAiDisclaimerMessage(url, urlText, composer, changed)
}

fun updateBasicAudioPlayer(
    articleModel: ArticleModel,
    playerState: PlayerState,
    analyticsTracker: AnalyticsTracker,
    sourceName: String,
    audioPlayerViewModel: AudioPlayerViewModel,
    modifier: Modifier?,
    isExpanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    changed: Int,
    defaults: Int,
    composer: Composer,
    flags: Int
): Unit {
    // Restart entry point. Bit 0 is forced on the changed flags. The flags argument is not used.
    BasicAudioPlayerControls(articleModel, playerState, analyticsTracker, sourceName, audioPlayerViewModel, modifier, isExpanded, onExpandedChange, composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1), defaults)
    return Unit
}

fun getAiDisclaimerMessage(url: String, urlText: String, composer: Composer, changed: Int): AnnotatedString {
    // Every group opened with X here must be closed by R before returning. The literal keys tell
    // the groups apart across recompositions.
    composer.X(-5179693)
    if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-5179693, changed, -1, "com.telravex.android.ui.compose.audioplayer.getAiDisclaimerMessage (BasicAudioPlayer.kt:871)")
    }
    val builder = AnnotatedString.Builder(0, 1, null)
    val theme = MaterialTheme.a
    val themeStable = MaterialTheme.b
    val baseStyle = TextStyle.c(AppTypography.disclaimerText(theme.c(composer, themeStable)), ThemeKt.primaryTextColor(theme.a(composer, themeStable), composer, 0), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null)
    composer.X(-682710072)
    val firstIndex = builder.n(baseStyle.M())
    // The finally block pops the pushed style even if the string lookup throws, keeping the
    // builder's style stack balanced for the segments that follow.
    try {
        // The trailing space keeps the first sentence apart from the URL segment that follows.
        builder.h(StringResources_androidKt.c(R.string.ai_disclaimer_message_first, composer, 6) + " ")
    } finally {
        builder.l(firstIndex)
    }
    composer.R()
    builder.m(url, urlText)
    composer.X(-682703356)
    // Same base style as the other segments, with one text decoration added for the second
    // sentence only.
    val secondIndex = builder.n(TextStyle.c(baseStyle, 0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, TextDecoration.b.d(), null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16773119, null).M())
    try {
        builder.h(StringResources_androidKt.c(R.string.ai_disclaimer_message_second, composer, 6))
    } finally {
        builder.l(secondIndex)
    }
    composer.R()
    composer.X(-682696600)
    val thirdIndex = builder.n(baseStyle.M())
    try {
        // The leading space separates this sentence from the decorated segment before it.
        builder.h(" " + StringResources_androidKt.c(R.string.ai_disclaimer_message_third, composer, 6))
    } finally {
        builder.l(thirdIndex)
    }
    composer.R()
    builder.k()
    val message = builder.o()
    if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd()
    }
    composer.R()
    return message
}

fun basicAudioPlayerDateDisclaimer(articleModel: ArticleModel, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.j(-906552008)
    // Parameter change bits: within mask 6, 4 means the article changed and 2 means it is the
    // same. Within mask 0x30, 32 means the modifier changed and 16 means it is the same. A
    // defaulted parameter is marked as fixed.
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.G(articleModel)) 4 else 2) or changed
    }
    val modifierDefault = defaults and 2
    var actualModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.W(modifier)) 32 else 16)
    }
    // Skips only when nothing changed: 18 is 2 (article unchanged) plus 16 (modifier unchanged)
    // with bit 0 clear. Any change or a forced restart re-runs the body.
    if ((dirty and 0x13) == 18 && restartComposer.k()) {
        restartComposer.N()
    } else {
        if (modifierDefault != 0) {
            actualModifier = Modifier
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-906552008, dirty, -1, "com.telravex.android.ui.compose.audioplayer.BasicAudioPlayerDateDisclaimer (BasicAudioPlayer.kt:972)")
        }
        val articleAgeText = getArticleAgeText(articleModel)
        // With no age text, no column is emitted at all, so the disclaimer takes no space.
        if (articleAgeText != null) {
            val fillWidth = SizeKt.h(actualModifier, 0.0f, 1, null)
            val smallSpacing = 8f
            // The mask 13 (1 + 4 + 8) leaves start, end and bottom at their defaults. Only the 8
            // dp top padding applies.
            val topPadded = PaddingKt.m(fillWidth, 0.0f, Dp.j(smallSpacing), 0.0f, 0.0f, 13, null)
            val verticalPadding = Dp.j(smallSpacing)
            val largeSpacing = 16f
            // The 16 dp horizontal and 8 dp vertical padding are applied before the 16 dp corner
            // clip. The background added next therefore fills only the rounded inner area.
            val clipped = ClipKt.a(PaddingKt.j(topPadded, Dp.j(largeSpacing), verticalPadding), RoundedCornerShapeKt.d(Dp.j(largeSpacing)))
            val theme = MaterialTheme.a
            val themeStable = MaterialTheme.b
            val columnModifier = BackgroundKt.d(clipped, ThemeKt.disclaimerBackground(theme.a(restartComposer, themeStable), restartComposer, 0), null, 2, null)
            val measurePolicy = ColumnKt.a(Arrangement.a.h(), Alignment.a.k(), restartComposer, 0)
            val keyHash = ComposablesKt.a(restartComposer, 0)
            val localMap = restartComposer.r()
            val materialized = ComposedModifierKt.e(restartComposer, columnModifier)
            val uiNode = ComposeUiNode.O
            val factory = uiNode.a()
            if (restartComposer.l() == null) {
                ComposablesKt.c()
            }
            restartComposer.J()
            if (restartComposer.g()) {
                restartComposer.M(factory)
            } else {
                restartComposer.s()
            }
            val updater = Updater.a(restartComposer)
            Updater.c(updater, measurePolicy, uiNode.e())
            Updater.c(updater, localMap, uiNode.g())
            val setKeyHash = uiNode.b()
            if (updater.g() || updater.D() != keyHash) {
                updater.t(keyHash)
                updater.o(keyHash, setKeyHash)
            }
            Updater.c(updater, materialized, uiNode.f())
            val textModifier = PaddingKt.i(Modifier, Dp.j(largeSpacing))
            // The age text is formatted into the date disclaimer string resource as its only
            // argument.
            TextComposables.styledText(StringResources_androidKt.d(R.string.date_disclaimer_message, arrayOf<Any>(articleAgeText), restartComposer, 6), AppTypography.dateDisclaimerText(theme.c(restartComposer, themeStable)), ThemeKt.secondaryTextColor(theme.a(restartComposer, themeStable), restartComposer, 0), null, textModifier, 0, null, 0, 0, null, null, null, restartComposer, 24576, 0, 4072)
            restartComposer.v()
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
    // The restart lambda gets the resolved modifier (Modifier when defaulted) together with the
    // original changed and defaults. A recomposition therefore sees the same default decisions.
    val scope = restartComposer.m()
    if (scope != null) {
        val capturedModifier = actualModifier
        // Sets bit 0 through the update function so the restarted call is treated as a
        // recomposition of this same group.
        scope.a { scopeComposer, scopeFlags -> updateBasicAudioPlayerDateDisclaimer(articleModel, capturedModifier, changed, defaults, scopeComposer, scopeFlags) }
    }
}

/**
 * Worked example: a window 2000 px tall at density 2.5 gives 800 dp, so the container is 800 − 425
 * = 375 dp. Nothing here clamps the result, so a window shorter than 425 dp yields a negative
 * height.
 */
fun getAudioImageContainerHeight(composer: Composer, changed: Int): Float {
    composer.X(-1054072579)
    if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-1054072579, changed, -1, "com.telravex.android.ui.compose.audioplayer.<get-audioImageContainerHeight> (BasicAudioPlayer.kt:139)")
    }
    // Window height (low 32 bits of the packed container size) minus the space taken by the rest of the player
    val height = Dp.j((composer.x(CompositionLocalsKt.f()) as Density).D(((composer.x(CompositionLocalsKt.t()) as WindowInfo).a() and 0xffffffffL).toInt()) - Dp.j(425f))
    if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd()
    }
    composer.R()
    return height
}

fun updateBasicAudioPlayerDateDisclaimer(articleModel: ArticleModel, modifier: Modifier?, changed: Int, defaults: Int, composer: Composer, flags: Int): Unit {
    basicAudioPlayerDateDisclaimer(articleModel, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1), defaults)
    return Unit
}

fun basicAudioPlayerHeadline(articleModel: ArticleModel, modifier: Modifier?, largeHeadline: Boolean, composer: Composer, changed: Int, defaults: Int) {
    var dirty = changed
    var isLargeHeadline = largeHeadline
    val restartComposer = composer.j(-1963776175)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.G(articleModel)) 4 else 2) or changed
    }
    val modifierDefault = defaults and 2
    var actualModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.W(modifier)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        val largeHeadlineFlag: Int
        // When largeHeadline is defaulted (defaults bit 4), it is flagged as 128 and never
        // compared. The real value comes from a composition local below.
        if ((defaults and 4) == 0 && restartComposer.a(isLargeHeadline)) {
            largeHeadlineFlag = 256
        } else {
            largeHeadlineFlag = 128
        }
        dirty = dirty or largeHeadlineFlag
    }
    // 146 is 128 (largeHeadline static or unchanged) plus 16 (modifier unchanged) plus 2 (article
    // unchanged). The mask 0x93 also checks bit 0, so a forced restart is never skipped.
    if ((dirty and 0x93) == 146 && restartComposer.k()) {
        restartComposer.N()
    } else {
        restartComposer.H()
        // On a restart (bit 0 set) where defaults need no re-evaluation, the earlier values are
        // kept. The largeHeadline change bits (0x380) are cleared because its value was defaulted.
        if ((changed and 1) != 0 && !restartComposer.Q()) {
            restartComposer.N()
            if ((defaults and 4) != 0) {
                dirty = dirty and 0x380.inv()
            }
        } else {
            if (modifierDefault != 0) {
                actualModifier = Modifier
            }
            if ((defaults and 4) != 0) {
                // An omitted largeHeadline is read from the composition local. The resolved value
                // is then captured by the restart lambda and passed back explicitly.
                isLargeHeadline = restartComposer.x(AppCompositionLocals.localLargeHeadline()) as Boolean
                dirty = dirty and 0x380.inv()
            }
        }
        restartComposer.w()
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1963776175, dirty, -1, "com.telravex.android.ui.compose.audioplayer.BasicAudioPlayerHeadline (BasicAudioPlayer.kt:388)")
        }
        val fillWidth = SizeKt.h(actualModifier, 0.0f, 1, null)
        val smallSpacing = 8f
        val verticalPadding = Dp.j(smallSpacing)
        val columnModifier = PaddingKt.j(fillWidth, Dp.j(16f), verticalPadding)
        val arrangement = Arrangement.a
        val alignment = Alignment.a
        val columnPolicy = ColumnKt.a(arrangement.h(), alignment.k(), restartComposer, 0)
        val columnKeyHash = ComposablesKt.a(restartComposer, 0)
        val columnLocalMap = restartComposer.r()
        val columnMaterialized = ComposedModifierKt.e(restartComposer, columnModifier)
        val uiNode = ComposeUiNode.O
        val columnFactory = uiNode.a()
        if (restartComposer.l() == null) {
            ComposablesKt.c()
        }
        restartComposer.J()
        if (restartComposer.g()) {
            restartComposer.M(columnFactory)
        } else {
            restartComposer.s()
        }
        val columnUpdater = Updater.a(restartComposer)
        Updater.c(columnUpdater, columnPolicy, uiNode.e())
        Updater.c(columnUpdater, columnLocalMap, uiNode.g())
        val setColumnKeyHash = uiNode.b()
        if (columnUpdater.g() || columnUpdater.D() != columnKeyHash) {
            columnUpdater.t(columnKeyHash)
            columnUpdater.o(columnKeyHash, setColumnKeyHash)
        }
        Updater.c(columnUpdater, columnMaterialized, uiNode.f())
        // Label and date sit in one row with 8 dp between them. Either or both may be absent.
        val rowArrangement = arrangement.o(Dp.j(smallSpacing))
        val rowAlignment = alignment.i()
        val rowPolicy = RowKt.b(rowArrangement, rowAlignment, restartComposer, 54)
        val rowKeyHash = ComposablesKt.a(restartComposer, 0)
        val rowLocalMap = restartComposer.r()
        val rowMaterialized = ComposedModifierKt.e(restartComposer, Modifier)
        val rowFactory = uiNode.a()
        if (restartComposer.l() == null) {
            ComposablesKt.c()
        }
        restartComposer.J()
        if (restartComposer.g()) {
            restartComposer.M(rowFactory)
        } else {
            restartComposer.s()
        }
        val rowUpdater = Updater.a(restartComposer)
        Updater.c(rowUpdater, rowPolicy, uiNode.e())
        Updater.c(rowUpdater, rowLocalMap, uiNode.g())
        val setRowKeyHash = uiNode.b()
        if (rowUpdater.g() || rowUpdater.D() != rowKeyHash) {
            rowUpdater.t(rowKeyHash)
            rowUpdater.o(rowKeyHash, setRowKeyHash)
        }
        Updater.c(rowUpdater, rowMaterialized, uiNode.f())
        restartComposer.X(-1665782844)
        // The label is shown only when it is non-empty, so the empty-string fallback on the next
        // line is never reached.
        if (isNotNullOrEmpty(getLabelText(articleModel))) {
            val labelText = getLabelText(articleModel) ?: ""
            val theme = MaterialTheme.a
            val themeStable = MaterialTheme.b
            TextComposables.styledText(labelText, AppTypography.labelText(theme.c(restartComposer, themeStable)), ThemeKt.primaryTextColor(theme.a(restartComposer, themeStable), restartComposer, 0), null, null, 0, null, 0, 0, null, null, null, restartComposer, 0, 0, 4088)
        }
        restartComposer.R()
        restartComposer.X(-1665773389)
        // The publish date is shown only when isPositive accepts it. The 0L fallback is used only
        // if the value is null.
        if (isPositive(articleModel.firstPublished)) {
            val firstPublished = articleModel.firstPublished
            val publishedText = DateFormatter.formatDate(Date(firstPublished ?: 0L), restartComposer.x(AndroidCompositionLocals_androidKt.g()) as Context)
            val theme = MaterialTheme.a
            val themeStable = MaterialTheme.b
            TextComposables.styledText(publishedText, AppTypography.dateText(theme.c(restartComposer, themeStable)), ThemeKt.dateTextColor(theme.a(restartComposer, themeStable), restartComposer, 0), null, null, 0, null, 0, 0, null, null, null, restartComposer, 0, 0, 4088)
        }
        restartComposer.R()
        restartComposer.v()
        CommonComposables.Spacer(0.0f, Dp.j(smallSpacing), restartComposer, 48, 1)
        // A missing episode title still renders an empty headline, so the spacing above it is
        // kept.
        val episodeTitle = getEpisodeTitle(articleModel) ?: ""
        val headlineStyle: TextStyle
        // Each style branch has its own group key, so switching sizes replaces the group rather
        // than reusing it.
        if (isLargeHeadline) {
            restartComposer.X(-1044266901)
            headlineStyle = AppTypography.headlineLarge(MaterialTheme.a.c(restartComposer, MaterialTheme.b))
            restartComposer.R()
        } else {
            restartComposer.X(-1044265173)
            headlineStyle = AppTypography.headline(MaterialTheme.a.c(restartComposer, MaterialTheme.b))
            restartComposer.R()
        }
        AppTextComposables.AppText(episodeTitle, null, 1, 0.0f, 0L, ThemeKt.primaryTextColor(MaterialTheme.a.a(restartComposer, MaterialTheme.b), restartComposer, 0), 0L, null, null, null, 0L, null, null, 0L, t_2.a.b(), false, null, headlineStyle, restartComposer, 384, 24576, 114650)
        restartComposer.v()
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
    val scope = restartComposer.m()
    if (scope != null) {
        val capturedModifier = actualModifier
        val capturedLargeHeadline = isLargeHeadline
        scope.a { scopeComposer, scopeFlags -> updateBasicAudioPlayerHeadline(articleModel, capturedModifier, capturedLargeHeadline, changed, defaults, scopeComposer, scopeFlags) }
    }
}

fun updateBasicAudioPlayerHeadline(articleModel: ArticleModel, modifier: Modifier?, largeHeadline: Boolean, changed: Int, defaults: Int, composer: Composer, flags: Int): Unit {
    basicAudioPlayerHeadline(articleModel, modifier, largeHeadline, composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1), defaults)
    return Unit
}

fun basicAudioPlayerImage(articleModel: ArticleModel, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) {
    var dirty = changed
    val restartComposer = composer.j(-750114092)
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 6) == 0) {
        dirty = (if (restartComposer.G(articleModel)) 4 else 2) or changed
    }
    val modifierDefault = defaults and 2
    var actualModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.W(modifier)) 32 else 16)
    }
    if ((dirty and 0x13) == 18 && restartComposer.k()) {
        restartComposer.N()
    } else {
        if (modifierDefault != 0) {
            actualModifier = Modifier
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-750114092, dirty, -1, "com.telravex.android.ui.compose.audioplayer.BasicAudioPlayerImage (BasicAudioPlayer.kt:343)")
        }
        // The image box height follows the window height, so it changes when the window is
        // resized.
        val sized = SizeKt.i(actualModifier, getAudioImageContainerHeight(restartComposer, 0))
        val verticalPadding = Dp.j(8f)
        val largeSpacing = 16f
        val boxModifier = PaddingKt.j(sized, Dp.j(largeSpacing), verticalPadding)
        val boxPolicy = BoxKt.g(Alignment.a.e(), false)
        val keyHash = ComposablesKt.a(restartComposer, 0)
        val localMap = restartComposer.r()
        val materialized = ComposedModifierKt.e(restartComposer, boxModifier)
        val uiNode = ComposeUiNode.O
        val factory = uiNode.a()
        if (restartComposer.l() == null) {
            ComposablesKt.c()
        }
        restartComposer.J()
        if (restartComposer.g()) {
            restartComposer.M(factory)
        } else {
            restartComposer.s()
        }
        val updater = Updater.a(restartComposer)
        Updater.c(updater, boxPolicy, uiNode.e())
        Updater.c(updater, localMap, uiNode.g())
        val setKeyHash = uiNode.b()
        if (updater.g() || updater.D() != keyHash) {
            updater.t(keyHash)
            updater.o(keyHash, setKeyHash)
        }
        Updater.c(updater, materialized, uiNode.f())
        val articleAudioFile = articleModel.articleAudioFile
        var unit: Unit? = null
        // A null or empty audio image URL takes the fallback path. Otherwise the audio file's
        // image is used.
        if (!isNotNullOrEmpty(articleAudioFile?.imageUrl)) {
            restartComposer.X(-950241457)
            // Without an audio image, fall back to the article's first image, then to the bundled illustration
            val firstImage = articleModel.items.firstOrNull { it is ArticleSection.Image }
            val image = firstImage as? ArticleSection.Image
            restartComposer.X(1354822820)
            if (image != null) {
                val url = image.url
                val caption = image.caption
                val focalPoints = image.focalPoints
                val authToken = image.authToken
                // Square (aspect ratio 1) with 16 dp rounded corners, matching the other two image
                // sources.
                CommonComposables.coilImage(url, caption, AspectRatioKt.b(ClipKt.a(Modifier, RoundedCornerShapeKt.d(Dp.j(largeSpacing))), 1.0f, false, 2, null), focalPoints, authToken, null, null, null, false, restartComposer, 0, 480)
                unit = Unit
            }
            restartComposer.R()
            // The unit stays null only when the article has no image section. In that case the
            // bundled illustration is drawn.
            if (unit == null) {
                val painter = PainterResources_androidKt.c(R.drawable.ill_basic_audio_player_default, restartComposer, 6)
                val contentScale = ContentScale.a.a()
                ImageKt.a(painter, null, AspectRatioKt.b(ClipKt.a(Modifier, RoundedCornerShapeKt.d(Dp.j(largeSpacing))), 1.0f, false, 2, null), null, contentScale, 0.0f, null, restartComposer, 24624, 104)
            }
            restartComposer.R()
        } else {
            restartComposer.X(-950549225)
            val audioFile = articleModel.articleAudioFile
            val imageUrl = audioFile?.imageUrl
            // This branch requires a non-empty URL, so the empty-string fallback is not reached.
            CommonComposables.coilImage(imageUrl ?: "", null, AspectRatioKt.b(ClipKt.a(Modifier, RoundedCornerShapeKt.d(Dp.j(largeSpacing))), 1.0f, false, 2, null), null, null, null, null, null, false, restartComposer, 48, 504)
            restartComposer.R()
        }
        restartComposer.v()
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
    val scope = restartComposer.m()
    if (scope != null) {
        val capturedModifier = actualModifier
        scope.a { scopeComposer, scopeFlags -> updateBasicAudioPlayerImage(articleModel, capturedModifier, changed, defaults, scopeComposer, scopeFlags) }
    }
}

fun updateBasicAudioPlayerImage(articleModel: ArticleModel, modifier: Modifier?, changed: Int, defaults: Int, composer: Composer, flags: Int): Unit {
    basicAudioPlayerImage(articleModel, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed or 1), defaults)
    return Unit
}
