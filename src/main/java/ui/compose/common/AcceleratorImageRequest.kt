/*
 * Returns a suspend block; only when it runs is a_2.a(context) called and passed, with URL, id,
 * size, focal points and variant, to loader.load.
 */
package ui.compose.common

import android.content.Context
import com.telravex.android.domain.model.accelerator.FocalPoints
import db.a_2
import kotlinx.coroutines.CoroutineScope
import app.article6.AcceleratorImageLoader

internal fun AcceleratorImageRequest(
    loader: AcceleratorImageLoader,
    imageUrl: String,
    imageId: String,
    width: Int,
    height: Int,
    focalPoints: FocalPoints,
    variant: String,
    context: Context
): suspend CoroutineScope.() -> Unit = {
    loader.load(imageUrl, imageId, width, height, focalPoints, variant, a_2.a(context))
}
