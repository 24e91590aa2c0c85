/*
 * Draws a hairline list item by casting it to ArticleListItem.Hairline and handing it to
 * horizontalHairline.
 */
package articlelist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.gallery.horizontalHairline
import callbacks.LazyItemCallback
import com.telravex.android.domain.model.ArticleListItem

internal class HairlineContent(
    private val item: ArticleListItem
) : LazyItemCallback {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        drawHairline(scope)
    }

    @Composable
    fun drawHairline(scope: LazyItemScope) {
        // The cast throws ClassCastException for any other item kind.
        horizontalHairline(horizontalHairline = item as ArticleListItem.Hairline)
    }
}
