package app.comments.domain

/** The address of an article's comments page, for the comments web view. */
interface CommentsUrlProvider {
    suspend fun buildUrl(articleUrl: String): String

    /** The same page, carrying the signed-in reader's comments token. */
    suspend fun buildUrlWithAccessToken(articleUrl: String): String
}
