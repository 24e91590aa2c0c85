/*
 * Compose and Android helpers covering theme resolution, system bar styling, tap-aware text, list
 * scrolling, title cleanup, key building, seek targets and device checks. Most functions stand
 * alone. applySystemUi calls applySystemBarAppearance. TgamClickableText stores each layout
 * through updateAndNotify so its tap handler can turn positions into character offsets.
 * buildTextWithSubscriberTag emits the inline key that getForSubscribersKeyInlineContent fills, so
 * both results must go to the same Text. isSystemInDarkMode shares state by writing
 * NewsApplication.started.
 */
package app.article.mapper

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Window
import android.view.WindowInsetsController
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.foundation.text.appendInlineContent
import app.environment.AppSettings
import app.text.sha256Hex
import app.ui.theme.grey400
import com.telravex.android.NewsApplication
import com.telravex.headliner.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale

@Composable
fun isSystemInDarkMode(): Boolean {
    val themeMode = NewsApplication.themeMode

    val isDark: Boolean = when (themeMode.value) {
        "Light" -> false
        "Dark" -> true
        else -> isSystemInDarkTheme()
    }
    // Writes NewsApplication.started on every call, and the result is read back from it. Values
    // other than "Light" or "Dark" fall back to isSystemInDarkTheme().
    NewsApplication.started = isDark
    return NewsApplication.started
}

/**
 * Runs action on the main thread after time milliseconds, whichever thread calls it. A new Handler
 * is made on each call and not returned, so the posted action cannot be cancelled through it.
 */
fun postDelayed2(time: Long, action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({ action() }, time)
}

/**
 * A click modifier with no visual indication. composed keeps one MutableInteractionSource per call
 * site across recompositions, and the click wrapper is only rebuilt when onClick changes.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {

    val interactionSource = remember { MutableInteractionSource() }

    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClickLabel = null,
        role = null,
        onClick = remember(onClick) { { onClick() } }
    )
}

/**
 * Applies the light system bar appearance flags.
 *
 * - Status bar: light appearance only for [SystemBarColor.BLACK] when [isContentDark] is false
 * - Navigation bar: light appearance when [isContentDark] is false
 * - Below API 30 the system UI visibility flags are cleared.
 */
fun applySystemBarAppearance(
    window: Window,
    isContentDark: Boolean,
    systemBarColor: SystemBarColor
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val lightStatusBar = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        val lightNavBar    = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS

        window.insetsController?.let { controller ->

            val statusBarAppearance = when (systemBarColor) {
                SystemBarColor.WHITE -> 0

                // Example: BLACK with isContentDark false sets the light-status-bar flag, while
                // WHITE always clears it.
                SystemBarColor.BLACK -> if (isContentDark) 0 else lightStatusBar
            }

            // The mask limits the change to the status bar flag, so other appearance bits keep
            // their values.
            controller.setSystemBarsAppearance(statusBarAppearance, lightStatusBar)
        }
        // The navigation bar depends only on isContentDark, and systemBarColor plays no part.
        window.insetsController?.setSystemBarsAppearance(
            if (!isContentDark) lightNavBar else 0,
            lightNavBar
        )
    } else {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = 0
    }
}

/**
 * Stores the layout before forwarding it, so TgamClickableText's tap handler reads the same layout
 * the caller was just given.
 */
internal fun updateAndNotify(
    state: MutableState<TextLayoutResult?>,
    onTextLayout: (TextLayoutResult) -> Unit,
    result: TextLayoutResult,
) {
    state.value = result
    onTextLayout(result)
}

/**
 * Text that reports taps through [onClick] as the character offset under the tap position.
 */
@Composable
fun TgamClickableText(
    text: AnnotatedString,
    lineHeight: TextUnit = TextUnit.Unspecified,
    inlineContent: Map<String, InlineTextContent> = emptyMap(),
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    // click callback receiving the character offset under the tap
    onClick: (Int) -> Unit,
) {
    // Taps that arrive before the first layout find null and are ignored.
    val layoutResultState = remember { mutableStateOf<TextLayoutResult?>(null) }

    // The handler is rebuilt only when onClick changes. It reads the state at tap time, so later
    // layouts are used without rebuilding it.
    val pointerInputHandler = remember(onClick) {
        PointerInputEventHandler {
            detectTapGestures(onTap = { offset ->
                layoutResultState.value?.let { res ->
                    onClick(res.getOffsetForPosition(offset))
                }
            })
        }
    }

    val onTextLayoutWrapper = remember(onTextLayout) {
        { result: TextLayoutResult ->
            updateAndNotify(layoutResultState, onTextLayout, result)
        }
    }

    // onClick is also the pointerInput key, so the gesture detector restarts when onClick changes.
    // The caller's modifier is applied first.
    val finalModifier = modifier.then(Modifier.pointerInput(onClick, pointerInputHandler))

    Text(
        text = text,
        lineHeight = lineHeight,
        style = style,
        inlineContent = inlineContent,
        modifier = finalModifier,
        softWrap = softWrap,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = onTextLayoutWrapper
    )
}

/**
 * Example: prependNewlines(2) on Title gives two newline characters followed by Title. Zero
 * returns the text unchanged, and a negative count makes repeat throw.
 */
internal fun String.prependNewlines(lines: Int): String {
    return "\n".repeat(lines) + this
}

/**
 * Brings item index into view. A laid-out item is animated until its center meets half of
 * viewportEndOffset; any other item is jumped to and the check is repeated.
 */
internal fun LazyListState.scrollToItemIfNeeded(
    index: Int,
    scope: CoroutineScope
) {
    // The lookup is done before launching, so the coroutine acts on this snapshot even if layout
    // changes before it runs.
    val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }

    scope.launch {
        // When neither branch matches, meaning index is at or past the item count and not visible,
        // nothing happens.
        when {
            itemInfo != null -> {
                // Center the visible item in the viewport
                val viewportCenter = layoutInfo.viewportEndOffset / 2
                // Example: viewportEndOffset 1000, item offset 700 and size 200 give centers 500
                // and 800, so the list scrolls by 300.
                val itemCenter = itemInfo.offset + itemInfo.size / 2
                this@scrollToItemIfNeeded.animateScrollBy((itemCenter - viewportCenter).toFloat())
            }

            index < layoutInfo.totalItemsCount -> {
                // The item wasn't among the visible items. After scrollToItem(index), this recurses, and it keeps doing
                // so while the item stays missing and index is below the item count.
                scrollToItem(index)
                scrollToItemIfNeeded(index, this)
            }
        }
    }
}

/**
 * Cleans a title. It replaces one fixed character sequence with a right single quote, splits on
 * single spaces, and drops a leading FILE, a second word that is a dash, and every bracketed run
 * of words. Example: FILE - Rates rise (staff photo) today gives Rates rise today. Null input
 * gives null.
 */
internal fun stripTitleNoise(input: String?): String? {
    var isComment = false
    return input
        ?.replace("\u201a\u00c4\u00f4", "\u2019")
        ?.split(" ")
        ?.filterIndexed { idx, item ->
            if (idx == 0 && item.uppercase(Locale.ROOT) == "FILE") return@filterIndexed false
            // Both checks go by position alone, so a dash as the second word is dropped even when
            // the first word isn't FILE.
            if (idx == 1 && item.uppercase(Locale.ROOT) == "-") return@filterIndexed false
            // A word containing ( starts skipping, and the word ending with ) is the last one
            // skipped. A single word such as (x) is dropped on its own.
            if (item.contains("(")) isComment = true
            if (!isComment) {
                if (item.endsWith(")")) isComment = false
                return@filterIndexed true
            } else {
                if (item.endsWith(")")) isComment = false
                return@filterIndexed false
            }
        }?.joinToString(separator = " ")
}

/**
 * Plays the predefined click effect on API 29 and above, cancelling any ongoing vibration first.
 * On older versions it does nothing.
 */
internal fun vibrate(context: Context) {
    val vibratorService = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val vibrationEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
        vibratorService.cancel()
        vibratorService.vibrate(vibrationEffect)
    }
}

fun ComponentActivity.applySystemUi(
    isDarkTheme: Boolean,
    systemUiColor: SystemBarColor
) {
    // Let content draw behind bars
    enableEdgeToEdge()

    // Apply system bar icon appearance
    applySystemBarAppearance(
        window = window,
        isContentDark = isDarkTheme,
        systemBarColor = systemUiColor
    )

    // Disable nav bar contrast enforcement on Q+
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        window.isNavigationBarContrastEnforced = false
    }
}

/**
 * Hashes the ids followed by the HTML, so the key changes whenever the content changes. Example:
 * articleId 5, categoryId 2 and subCategoryId 9 hash 9-5-2- plus the HTML, and without the
 * subcategory 5-2- plus the HTML.
 */
fun hashArticleKey(
    articleId: Int,
    categoryId: Int? = null,
    subCategoryId: Int? = null,
    htmlContent: String
): String {
    val prefix = buildString {
        if (subCategoryId != null) append("$subCategoryId-")
        append("$articleId-")
        if (categoryId != null) append("$categoryId-")
    }
    return (prefix + htmlContent).sha256Hex()
}

/**
 * Example: position 3, categoryId 2, subCategoryId null and articleId a1 give 3-2--a1. The prefix
 * always ends with a dash, so a double dash comes before the id.
 */
fun buildArticleKey(
    position: Int,
    categoryId: Int?,
    subCategoryId: Int?,
    articleId: String
): String {
    val prefix = buildString {
        append("$position-")
        if (subCategoryId != null) append("$subCategoryId-")
        if (categoryId != null) append("$categoryId-")
    }
    return prefix + "-" + articleId
}

internal fun AppSettings.toAppLink(): String = getWebsiteUrl().replace("https:", "app:")

/**
 * Supplies the icon for the forSubscribersKeyId placeholder that buildTextWithSubscriberTag
 * inserts. The placeholder is 0.8em square and the icon fills it, tinted grey400 and labelled for
 * accessibility.
 */
fun getForSubscribersKeyInlineContent(
    @DrawableRes iconRes: Int = R.drawable.ic_only_for_subscribers,
): Map<String, InlineTextContent> = mapOf(
    "forSubscribersKeyId" to InlineTextContent(
        Placeholder(0.8.em, 0.8.em, PlaceholderVerticalAlign.Center)
    ) {
        val modifier = Modifier.fillMaxSize()
        Icon(
            painterResource(iconRes),
            stringResource(R.string.label_article_for_subscribers),
            modifier,
            MaterialTheme.colorScheme.grey400
        )
    }
)

/**
 * Targets lie 10 seconds either side of the current position, in milliseconds, with no clamping.
 * Example: rewinding from 4000 gives -6000.
 */
internal fun ExoPlayer.forwardTarget(): Long {
    return currentPosition + 10000L
}

internal fun ExoPlayer.rewindTarget(): Long {
    return currentPosition - 10000L
}

/**
 * Does the same arithmetic for any Player. A receiver typed as ExoPlayer resolves to the more
 * specific overloads above.
 */
internal fun Player.forwardTarget(): Long {
    return currentPosition + 10000L
}

internal fun Player.rewindTarget(): Long {
    return currentPosition - 10000L
}

/**
 * The alternate text [For Subscribers] is shown when no inline content is given for the key. A
 * space separates it from the title.
 */
fun buildTextWithSubscriberTag(
    text: String,
    forSubscribers: Boolean,
): AnnotatedString = AnnotatedString.Builder().apply {
    append(text)
    if (forSubscribers) {
        append(" ")
        appendInlineContent("forSubscribersKeyId", "[For Subscribers]")
    }
}.toAnnotatedString()

/**
 * Returns the appropriate welcoming title string resource
 * based on the current time of day.
 *
 * - 03:00–11:59 → morning
 * - 12:00–17:59 → afternoon
 * - 18:00–20:59 → evening
 * - else        → night
 */
fun getWelcomingTitle(): Int {
    // Reads the hour on a 24-hour clock in the device's default time zone. Example: 02:30 gives
    // hour 2, which falls to night, and 21:00 is also night.
    val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    val welcomingTitleRes = when (hour) {
        in 3..11 -> R.string.label_financial_center_recommended_welcoming_title_morning
        in 12..17 -> R.string.label_financial_center_recommended_welcoming_title_afternoon
        in 18..20 -> R.string.label_financial_center_recommended_welcoming_title_evening
        else -> R.string.label_financial_center_recommended_welcoming_title_night
    }
    return welcomingTitleRes
}

/**
 * True when the music stream is below 10% of its maximum. Example: 1 of 15 is about 0.067, which
 * counts as low, while 2 of 15 is about 0.133, which does not. A null manager counts as not low.
 */
internal fun isVolumeLow(audioManager: AudioManager?): Boolean {
    if (audioManager == null) return false

    val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    val ratio = current.toFloat() / max

    return ratio < 0.1f
}
