package app.comments.remote

/** The signed-in reader's token for the comments service. */
interface CommentsRemoteDataSource {
    suspend fun getAccessToken(): String
}
