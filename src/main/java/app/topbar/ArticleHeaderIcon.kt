/*
 * Draws the article header drawable inside a box that fills all space offered, aligned to the
 * start edge and centered vertically, with 8 dp of padding around the image.
 */
package app.topbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telravex.headliner.R

internal object ArticleHeaderIcon {
    @Composable
    fun render() {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
            // With a null content description, accessibility services treat the image as
            // decorative.
            Image(
                painter = painterResource(id = R.drawable.ic_article_header),
                contentDescription = null,
                modifier = Modifier.padding(8.dp)
            )
        }
    }
}
