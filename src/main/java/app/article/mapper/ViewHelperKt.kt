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
import androidx.compose.foundation.layout.g_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.media3.exoplayer.ExoPlayer
import app.environment.AppSettings
import app.text.StringUtils
import app.ui.theme.ThemeKt
import com.telravex.android.NewsApplication
import com.telravex.headliner.R
import d1.q0_2
import d1.w2_2
import e3.d_2
import e3.n0_2
import e3.s0_2
import e3.w_2
import e3.x_2
import f.j_2
import f.s_2
import f0.i0_2
import f0.z_2
import g10.o0_2
import h0.l_2
import l0.a0_2
import l6.p0_2
import n2.v0_2
import r3.v_2
import t0.t_2
import z2.c_2
import z2.h_2
import java.util.Calendar
import java.util.Locale

@Composable
fun isSystemInDarkMode(): Boolean {
    val themeMode = NewsApplication.themeMode

    val isDark: Boolean = when (themeMode.value) {
        "Light" -> false
        "Dark" -> true
        else -> d0.s_2.a()
    }
    // Writes NewsApplication.started on every call, and the result is read back from it. Values
    // other than "Light" or "Dark" fall back to d0.s_2.a().
    NewsApplication.started = isDark
    return NewsApplication.started
}

fun postDelayed2(time: Long, action: () -> Unit) {
    // Always runs on the main thread, whichever thread calls this.
    Handler(Looper.getMainLooper()).postDelayed({ action() }, time)
}

fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {

    val interactionSource = remember { l_2.a() }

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

                SystemBarColor.BLACK -> if (isContentDark) 0 else lightStatusBar
            }

            // The mask limits the change to the status bar flag. WHITE always clears it.
            controller.setSystemBarsAppearance(statusBarAppearance, lightStatusBar)
        }
        window.insetsController?.setSystemBarsAppearance(
            if (!isContentDark) lightNavBar else 0,
            lightNavBar
        )
    } else {
        // Zero clears every visibility flag, including any light bar appearance set earlier.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = 0
    }
}

internal fun updateAndNotify(
    state: MutableState<n0_2?>,
    onTextLayout: (n0_2) -> Unit,
    result: n0_2,
) {
    // State is set before the callback runs, so the callback sees the new layout already stored.
    state.value = result
    onTextLayout(result)
}

/**
 * Text that reports taps through [onClick] as the character offset under the tap position.
 */
@Composable
fun TgamClickableText(
    text: d_2,
    lineHeight: v_2 = v_2.b.a(),
    inlineContent: Map<String, t0.s_2> = emptyMap(),
    modifier: Modifier = Modifier,
    style: s0_2 = s0_2.d.a(),
    softWrap: Boolean = true,
    overflow: p3.t_2 = p3.t_2.a.a(),
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (n0_2) -> Unit = {},
    // click callback receiving the character offset under the tap
    onClick: (Int) -> Unit,
) {
    val layoutResultState = remember { mutableStateOf<n0_2?>(null) }

    // The handler is rebuilt only when onClick changes.
    val pointerInputHandler = remember(onClick) {
        PointerInputEventHandler {
            // A tap before the first layout finds null and is ignored.
            i0_2.k(this, onTap = { offset ->
                layoutResultState.value?.let { res ->
                    onClick(res.x(offset.t()))
                }
            })
        }
    }

    val onTextLayoutWrapper = remember(onTextLayout) {
        { result: n0_2 ->
            updateAndNotify(layoutResultState, onTextLayout, result)
        }
    }

    val finalModifier = modifier.then(v0_2.c(Modifier, onClick, pointerInputHandler))

    w2_2.c(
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

internal fun String.prependNewlines(lines: Int): String {
    // Zero returns the string unchanged. A negative count throws, because repeat rejects it.
    return "\n".repeat(lines) + this
}

internal fun a0_2.scrollToItemIfNeeded(
    index: Int,
    scope: o0_2
) {
    val itemInfo = y().h().firstOrNull { it.index == index }

    g10.i_2.d(scope) {
        when {
            itemInfo != null -> {
                // Center the visible item in the viewport
                val viewportCenter = y().d() / 2
                // With c() 300, a() 100 and d() 800, itemCenter is 350 and viewportCenter 400, so
                // this scrolls by -50.
                val itemCenter = itemInfo.c() + itemInfo.a() / 2
                z_2.b(this@scrollToItemIfNeeded, (itemCenter - viewportCenter).toFloat())
            }

            index < y().e() -> {
                // The item wasn't among y().h(). After K(index), this recurses, and it keeps doing
                // so while the item stays missing and index is below y().e().
                K(index)
                scrollToItemIfNeeded(index, this)
            }
        }
    }
}

/**
 * Drops a leading "FILE" and a following "-", then every word from one containing "(" through one
 * ending in ")". For example, "FILE - Man speaks (Photo by Ann) today" becomes "Man speaks today".
 */
internal fun stripTitleNoise(input: String?): String? {
    var isComment = false
    return input
        ?.replace("\u201a\u00c4\u00f4", "\u2019")
        ?.split(" ")
        ?.filterIndexed { idx, item ->
            if (idx == 0 && item.uppercase(Locale.ROOT) == "FILE") return@filterIndexed false
            if (idx == 1 && item.uppercase(Locale.ROOT) == "-") return@filterIndexed false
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

internal fun vibrate(context: Context) {
    val vibratorService = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    // Below Q nothing vibrates. Calling cancel first stops any running vibration before the click.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val vibrationEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
        vibratorService.cancel()
        vibratorService.vibrate(vibrationEffect)
    }
}

fun j_2.applySystemUi(
    isDarkTheme: Boolean,
    systemUiColor: SystemBarColor
) {
    // Let content draw behind bars
    s_2.b(this)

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
    // With subcategory 7, article 42 and category 3 the hashed input is "7-42-3-" plus the HTML. A
    // null id is left out, so it yields a different key.
    return StringUtils.sha256Hex(prefix + htmlContent)
}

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
    // The prefix always ends in "-", so this gives a double dash. Position 2, category 3, no
    // subcategory and id "abc" give "2-3--abc".
    return prefix + "-" + articleId
}

/**
 * Replaces every "https:" occurrence, not only a leading one.
 */
internal fun AppSettings.toAppLink(): String = featureFlags.replace("https:", "app:")

fun getForSubscribersKeyInlineContent(
    @DrawableRes iconRes: Int = R.drawable.ic_only_for_subscribers,
): Map<String, t0.s_2> = mapOf(
    "forSubscribersKeyId" to t0.s_2(
        w_2(r3.w_2.d(0.8), r3.w_2.d(0.8), x_2.a.c())
    ) {
        val modifier = g_2.d(g_2.h(Modifier))
        d1.o0_2.b(
            c_2.c(iconRes),
            h_2.c(R.string.label_article_for_subscribers),
            modifier,
            ThemeKt.getGrey400(q0_2.a.a())
        )
    }
)

internal fun ExoPlayer.forwardTarget(): Long {
    return G() + 10000L
}

internal fun ExoPlayer.rewindTarget(): Long {
    // Nothing bounds the result, so it can drop below zero.
    return G() - 10000L
}

internal fun p0_2.forwardTarget(): Long {
    return G() + 10000L
}

internal fun p0_2.rewindTarget(): Long {
    return G() - 10000L
}

fun buildTextWithSubscriberTag(
    text: String,
    forSubscribers: Boolean,
): d_2 = d_2.b_2().apply {
    h(text)
    if (forSubscribers) {
        h(" ")
        // This id matches the key in getForSubscribersKeyInlineContent, which supplies the icon.
        t_2.a(this, "forSubscribersKeyId", "[For Subscribers]")
    }
}.o()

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
    // Uses the device's default time zone. Hours 0–2 and 21–23 map to night.
    val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    val welcomingTitleRes = when (hour) {
        in 3..11 -> R.string.label_financial_center_recommended_welcoming_title_morning
        in 12..17 -> R.string.label_financial_center_recommended_welcoming_title_afternoon
        in 18..20 -> R.string.label_financial_center_recommended_welcoming_title_evening
        else -> R.string.label_financial_center_recommended_welcoming_title_night
    }
    return welcomingTitleRes
}

internal fun isVolumeLow(audioManager: AudioManager?): Boolean {
    if (audioManager == null) return false

    val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    // A zero max gives NaN or infinity. Both compare false below, so that case reports not low.
    val ratio = current.toFloat() / max

    return ratio < 0.1f
}
