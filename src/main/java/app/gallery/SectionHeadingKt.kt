/*
 * Draws a section heading: an accent bar, a gap, then the heading text with a chevron icon when
 * the heading has a url. Touches on the text group go through pointerInteropFilter to
 * handlePressEvent, which toggles a remembered pressed flag and calls onClick with the url on
 * release. The flag is the only state shared between the composable and the handler. The
 * composable reads it through isPressed to choose the underline, and the handler writes it through
 * setPressed.
 */
package app.gallery

import android.view.MotionEvent
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.telravex.android.domain.model.ArticleListItem
import com.telravex.headliner.R
import app.ui.theme.alternateSectionHeading
import app.ui.theme.primaryText
import app.ui.theme.sectionAccent
import app.ui.theme.sectionHeading
import app.article.mapper.LocalUseAlternateTypography
import app.util.isNotNullOrBlank
import components.AppText
import ui.compose.common.HorizontalSpacer

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun SectionHeading(
    heading: ArticleListItem.SectionHeading,
    onClick: (String?) -> Unit,
) {
    // Remembered per heading instance and changed only by handlePressEvent, so a change recomposes
    // the text with or without the underline.
    val pressed = remember { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(
                top = 16.dp,
                bottom = 8.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Thin vertical accent bar, 5 dp wide and 21 dp tall, centred against the text by the
        // row's vertical alignment.
        VerticalDivider(
            modifier = Modifier.height(21.dp),
            thickness = 5.dp,
            color = MaterialTheme.colorScheme.sectionAccent,
        )

        HorizontalSpacer(width = 16.dp)

        // Raw touch events drive the pressed underline and the link click.
        Row(
            modifier = Modifier.pointerInteropFilter { event ->
                handlePressEvent(heading, onClick, pressed, event)
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppText(
                text = heading.text,
                style = if (LocalUseAlternateTypography.current) {
                    MaterialTheme.typography.alternateSectionHeading
                } else {
                    MaterialTheme.typography.sectionHeading
                },
                color = MaterialTheme.colorScheme.primaryText,
                textDecoration = if (pressed.isPressed) TextDecoration.Underline else TextDecoration.None,
            )

            // Uses the same url check as handlePressEvent, so the chevron appears exactly when a
            // tap can produce a click.
            if (heading.url.isNotNullOrBlank()) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_link_button_chevron),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(16.dp),
                    tint = MaterialTheme.colorScheme.primaryText,
                )
            }
        }
    }
}

/**
 * Reading value here inside composition subscribes the caller, which is how the underline follows
 * the flag.
 */
private val MutableState<Boolean>.isPressed get() = value
private fun MutableState<Boolean>.setPressed(value: Boolean) {
    this.value = value
}

/**
 * Always returns true, so the touch is consumed and does not pass to parents. Without a url
 * nothing changes and no click is sent. With one, DOWN underlines the text, and UP or CANCEL
 * removes the underline, and UP alone calls onClick.
 */
private fun handlePressEvent(
    heading: ArticleListItem.SectionHeading,
    onClick: (String?) -> Unit,
    pressed: MutableState<Boolean>,
    motionEvent: MotionEvent,
): Boolean {
    return if (!heading.url.isNotNullOrBlank()) {
        true
    } else when (motionEvent.action) {
        // Returning true on DOWN keeps the following MOVE, UP and CANCEL events of the gesture
        // coming to this filter.
        MotionEvent.ACTION_DOWN -> {
            pressed.setPressed(true)
            true
        }

        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            pressed.setPressed(false)
            // CANCEL shares the reset but skips onClick, so a gesture taken over elsewhere clears
            // the underline without calling onClick.
            if (motionEvent.action == MotionEvent.ACTION_UP) onClick(heading.url.orEmpty())
            true
        }

        else -> true
    }
}
