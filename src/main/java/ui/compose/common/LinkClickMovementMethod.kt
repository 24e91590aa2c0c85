/*
 * Intercepts taps on URLSpan links in a TextView and reports them to a listener with the link's
 * URL, its index and a span count. Only ACTION_UP is inspected. The tap point is mapped into text
 * layout coordinates, then to a character offset and the span under it. A listener that returns
 * false, and every non-link touch, fall through to LinkMovementMethod's default handling.
 */
package ui.compose.common

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class LinkClickMovementMethod(
    private val mOnLinkClickedListener: OnLinkClickedListener,
) : LinkMovementMethod() {
    override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent,
    ): Boolean {
        val action = event.action

        if (action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Touch coordinates are relative to the view. Removing the padding and adding the
            // scroll offset maps them into the coordinates of the text layout.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)

            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val link = buffer.getSpans(off, off, URLSpan::class.java)

            if (link.isNotEmpty()) {
                // Finds the offset at the end of the tapped line. Spans from the text start up to
                // it give the index and count. For example, three links end by that line and the
                // second is tapped: position is 1 and count is 3. Links on later lines are not
                // counted.
                val position = layout.getOffsetForHorizontal(line, layout.width.toFloat())
                val spans = buffer.getSpans(0, position, URLSpan::class.java)
                val linkIndex = spans.indexOf(link[0])
                val url = link[0].url
                val result =
                    mOnLinkClickedListener.onLinkClicked(
                        url,
                        linkIndex,
                        spans.size,
                    )

                // The || short-circuits, so when the listener returns true the default handling is
                // skipped.
                return result || super.onTouchEvent(widget, buffer, event)
            }
        }

        return super.onTouchEvent(widget, buffer, event)
    }

    interface OnLinkClickedListener {
        fun onLinkClicked(
            url: String,
            position: Int,
            count: Int,
        ): Boolean
    }
}
