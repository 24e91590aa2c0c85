/*
 * Renders one page of a pager of premium images. A box with a 1.5 aspect ratio and a themed
 * background centres a clickable image loaded from the item's URL. The constructor holds the image
 * list and the click callback. renderPage extends PagerScope, so it is called inside a pager's
 * page content with that page's index.
 */
package articlelist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.PagerScope
import com.telravex.android.domain.model.PremiumMediaImageItem
import common.coilImage
import theme.getPremiumMediaBackground

class PremiumMediaPageContent(private val items: List<PremiumMediaImageItem>, private val onItemClick: (PremiumMediaImageItem) -> Unit) {

    @Composable
    fun PagerScope.renderPage(page: Int) {

        // page must be a valid index into items, or this lookup throws IndexOutOfBoundsException.
        val currentPage = items[page]

        Box(
            modifier = Modifier
                .aspectRatio(1.5f)
                .background(getPremiumMediaBackground(MaterialTheme.colors)),
            contentAlignment = Alignment.Center
        ) {
            // The image keeps the item's own aspect ratio inside the fixed-ratio box, and its
            // caption serves as the description.
            coilImage(
                url = currentPage.url.toString(),
                description = currentPage.caption,
                modifier = Modifier
                    .clickable {
                        // Hands the whole item, not only its URL, to the callback.
                        onItemClick(currentPage)
                    }
                    .aspectRatio(currentPage.aspectRatio)
                    .fillMaxWidth()
                    .wrapContentHeight()
            )
        }
    }
}
