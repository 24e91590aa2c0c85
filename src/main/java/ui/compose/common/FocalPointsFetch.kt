package ui.compose.common

import android.content.Context
import app.article6.ImageResizeViewModel
import coil.imageLoader
import com.telravex.android.domain.model.accelerator.FocalPoints

/**
 * Asks the view model for the image cropped to [width] x [height] around [focalPoint]; a blank
 * [url] falls back to [fallbackUrl].
 */
fun FocalPointsFetchCoroutine(
    viewModel: ImageResizeViewModel,
    key: String,
    url: String,
    width: Int,
    height: Int,
    focalPoint: FocalPoints?,
    fallbackUrl: String?,
    context: Context
) {
    val src = url.ifBlank { fallbackUrl.orEmpty() }
    viewModel.resizeImage(key, src, width, height, focalPoint, null, context.imageLoader)
}
