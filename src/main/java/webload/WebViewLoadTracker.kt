package webload

/**
 * When the article screen last started loading a page into its web view.
 */
object WebViewLoadTracker {
    var loadStartedAt: Long = 0L
        private set

    fun onLoadStarted() {
        loadStartedAt = System.currentTimeMillis()
    }
}
