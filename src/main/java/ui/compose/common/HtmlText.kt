/*
 * Renders an HTML string in an Android TextView hosted by AndroidView, and reports links on lines
 * that fall within the screen height below the view's top. Each placement runs onPlaced, which
 * reads the TextView's layout, fills linkData once per text with URLSpan urls keyed "line:index",
 * then calls onLinkItem for each link on lines judged visible. LinkCallbackDisposable reads the
 * same map to report each link through onItemDisposed. Both use (text + link).hashCode() as key,
 * so impressions and disposals pair up.
 */
package ui.compose.common

import android.content.res.Resources
import android.text.SpannableString
import android.text.style.URLSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import app.ui.theme.grey700
import app.ui.theme.grey800

@Composable
fun HtmlText(
    text: String?,
    textSize: Float = 14F,
    lineSpacing: Float = 14F,
    modifier: Modifier = Modifier,
    color: Int = MaterialTheme.colorScheme.grey700.toArgb(),
    linkColor: Int = MaterialTheme.colorScheme.grey800.toArgb(),
    textAppearance: Int = 0,
    onClick: (() -> Unit)? = null,
    onLinkClick: ((link: String, startLine: Int, endLine: Int) -> Unit)? = null,
    onLinkItem: ((key: Int, timeStamp: Long, isImpression: Boolean?, position: Int?, elementCount: Int, itemId: String?) -> Unit)? = null,
    onItemDisposed: (key: Int, timeStamp: Long) -> Unit,
) {
    // Null or empty text composes nothing, so no effect is registered and no callback fires.
    if (!text.isNullOrEmpty()) {
        // Converts the input text to an HTML spanned string
        val dataAsSpanned = remember(text) { HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT) }
        // Initialize a LinkedHashMap to store link data
        val linkData = remember(text) { LinkedHashMap<String, String>() }
        // Initialize a TextView reference
        var textView: TextView? by remember { mutableStateOf(null) }
        // Initialize the start line for link tracking
        var linkStartLine = -1
        // Retrieve the current configuration and the screen density
        val orientation = LocalConfiguration.current
        val localDensity = LocalContext.current.resources.displayMetrics.density

        // Keyed on text, so a new text disposes the old text's links and registers its own.
        DisposableEffect(text) {
            // The disposable holds linkData itself, so links that onPlaced adds later are still
            // reported at dispose.
            LinkCallbackDisposable(linkData, onItemDisposed, text)
        }

        // Apply click and layout custom modifiers to track link interactions
        val interactionModifier = modifier
            .then(Modifier.clickable(onClick = {
                onClick?.invoke()
            }))
            .onPlaced { layoutCoordinates ->
                val position = layoutCoordinates.positionInParent()
                // Offset in parent pixels; left is the x used for character lookups, and top sets
                // how much screen lies below the view.
                val (left, top) = position
                textView?.run {
                    // Screen height and width are converted from dp to pixels with the system
                    // display metrics.
                    val screenHeight =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            orientation.screenHeightDp.toFloat(),
                            Resources.getSystem().displayMetrics)
                    val screenWidth =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            orientation.screenWidthDp.toFloat(),
                            Resources.getSystem().displayMetrics)

                    // getLayout is null before the TextView has been measured, so the pass is
                    // skipped until then.
                    layout?.run {

                        val bottomPadding = getLineForVertical((screenHeight - top).toInt())
                        // Average line height by integer division, e.g. 300 px over 6 lines gives
                        // 50.
                        val lineHeight = height / lineCount

                        // Extract the links via the layout
                        if (linkData.isEmpty()) {
                            // Steps lineTop from 0 to height in lineHeight strides, one per line;
                            // the final step at height lands on the last line again and only
                            // rewrites its keys.
                            var lineTop = 0
                            while (lineTop <= height) {
                                val lineHasLink = getLineForVertical(lineTop)
                                // Character offsets at x = left and x = screen width on this line
                                // bound the range searched for URLSpans.
                                var end = getOffsetForHorizontal(lineHasLink, left)
                                var start = getOffsetForHorizontal(lineHasLink, screenWidth)
                                val title = textView?.text
                                title?.run {
                                    val spannedText = SpannableString.valueOf(this)
                                    spannedText.getSpans(end, start, URLSpan::class.java).run {
                                        if (this.isNotEmpty()) {
                                            for (x in this.indices) {
                                                val urlSpan = this[x]
                                                val link = urlSpan.url
                                                linkData["$lineHasLink:$x"] = link
                                            }
                                        }
                                    }
                                }
                                lineTop += lineHeight
                            }
                        }

                        // Track the lines via the layout
                        var lineIndex = 0
                        var line: Int
                        // Starting from -1, this runs bottomPadding + 1 times, e.g. 4 passes for
                        // bottomPadding 3.
                        while (linkStartLine < (bottomPadding ?: 0)) {
                            // lineIndex is a pixel y, so each pass moves one average line down.
                            line = getLineForVertical(lineIndex)
                            if (line != null) {
                                if ((screenHeight - top) > (line * lineHeight) + (lineHeight / 2)) {
                                    val lineLinkData = LinkedHashMap<String, String>()
                                    linkData.entries.forEach {
                                        if (it.key.startsWith("$line:")) {
                                            lineLinkData.put(it.key, it.value)
                                        }
                                    }
                                    // position is the link's 0-based index within its line, sent
                                    // with that line's link count.
                                    var position = 0
                                    lineLinkData.entries.forEach { entry ->
                                        val link = entry.value
                                        // Same key formula as LinkCallbackDisposable, with true
                                        // marking an impression.
                                        onLinkItem?.invoke((text + link).hashCode(),
                                            System.currentTimeMillis(),
                                            true,
                                            position,
                                            lineLinkData.size,
                                            link)
                                        position += 1
                                    }
                                }
                            }
                            lineIndex += lineHeight
                            linkStartLine += 1
                        }
                        // The lambda's captured counter persists between placements, so without
                        // this reset later onPlaced calls would skip the loop.
                        linkStartLine = -1
                    }
                }
            }
        // Configure and display the AndroidView
        AndroidView(
            modifier = interactionModifier,
            factory = { context ->
                TextView(context).apply {
                    // Kept in state so onPlaced can read this view's layout and text.
                    textView = this
                    // Enable clicking on links within TextView
                    movementMethod =
                        LinkClickMovementMethod(LinkClickListener(onLinkClick))
                    // Adds lineSpacing pixels per line with a multiplier of 0.3 × density, e.g.
                    // 0.9 at density 3.
                    setLineSpacing(lineSpacing, 0.3f * localDensity)
                    setTextAppearance(textAppearance)
                    setTextColor(color)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                    setLinkTextColor(linkColor)
                }
            },
            update = {
                it.text = dataAsSpanned
            }
        )
    }
}
