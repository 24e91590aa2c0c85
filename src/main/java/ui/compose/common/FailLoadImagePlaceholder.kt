package ui.compose.common

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.telravex.headliner.R

// Error slot content: shows the given drawable, or the generic fail image when none is set.
internal fun FailLoadImagePlaceholder(
    drawableRes: Int?
): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    Image(
        painter = painterResource(drawableRes ?: R.drawable.ic_fail_load_image),
        contentDescription = null,
        contentScale = ContentScale.Fit
    )
}
