/*
 * Forwards a tapped link's url, position and count to the optional callback, and returns true in
 * every case.
 */
package ui.compose.common

class LinkClickListener(
    private val onLinkClicked: ((link: String, linkStartLine: Int, linkEndLine: Int) -> Unit)?,
) :
    LinkClickMovementMethod.OnLinkClickedListener {
    override fun onLinkClicked(url: String, position: Int, count: Int): Boolean {
        url?.run {
            onLinkClicked?.invoke(this, position, count)
        }
        return true
    }
}
