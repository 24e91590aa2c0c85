package ui.compose.common

class LinkClickListener(
    private val onLinkClicked: ((link: String, linkStartLine: Int, linkEndLine: Int) -> Unit)?,
) :
    LinkClickMovementMethod.OnLinkClickedListener {
    /**
     * Always reports the click as handled; a null link is consumed without invoking the callback.
     */
    override fun onLinkClicked(link: String, linkStartLine: Int, linkEndLine: Int): Boolean {
        link?.run {
            onLinkClicked?.invoke(this, linkStartLine, linkEndLine)
        }
        return true
    }
}
