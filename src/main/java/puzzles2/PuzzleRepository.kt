/*
 * Maps each puzzle enabled in the app settings to an ArticleModel and emits the whole list once as
 * a Success when the flow is collected. No Failure is emitted, so an error from the settings
 * lookup reaches the collector as an exception.
 */
package puzzles2

import app.environment.AppSettings
import com.telravex.android.domain.model.ArticleListItem.ArticleModel
import com.telravex.android.domain.model.ArticleListItemImageModel
import com.telravex.android.domain.model.ArticleListItemImagePlacement
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.ContentAlignment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PuzzleRepository(private val environmentManager: AppSettings) {

    fun fetchPuzzles(): Flow<Result<List<ArticleModel>>> = flow {
        val puzzles =
            environmentManager
                .getEnabledPuzzles().map { cachedPuzzle ->
                    buildArticleModel(
                        description = cachedPuzzle.description.toString(),
                        url = cachedPuzzle.url.toString(),
                        image = cachedPuzzle.imageURL.toString()
                    )
                }

        emit(Result.Success(puzzles))
    }

    private fun buildArticleModel(
        description: String,
        url: String,
        image: String
    ): ArticleModel {
        // The arguments are positional, and only description, url, the timestamp and the image
        // model carry puzzle data. The timestamp is read on each call, so every collection stamps
        // new times.
        return ArticleModel(
            "",
            description,
            ContentAlignment.Left,
            null,
            ContentAlignment.Left,
            null,
            url,
            null,
            null,
            System.currentTimeMillis(),
            ArticleListItemImageModel(image, null, 1.5f, ArticleListItemImagePlacement.Right),
            null,
            false,
            null
        )
    }
}
