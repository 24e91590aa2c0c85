/*
 * Crops an image through the resizer service and returns the URL of the first result. When focal
 * points are given, their x and y are sent as the crop focus, and the boolean option is true only
 * when no points are passed.
 */
package app.ads

import accelerator.ImageCropService
import android.content.res.Resources
import com.telravex.android.data.service.resizer.ResizerRequestBody
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.FocalPoints
import app.resizer.ResizerRepository

class ImageResizerRepository(private val remoteSource: ResizerRepository) : ImageCropService {
    override suspend fun crop(
        url: String,
        width: Int,
        height: Int,
        quality: Int,
        points: FocalPoints?,
        format: String
    ): Result<String?> {
        val request = ResizerRequestBody.PhotoRequest.OptionsRequest(
            width,
            height,
            quality,
            points == null,
            points?.let { ResizerRequestBody.PhotoRequest.OptionsRequest.Focal(it.x, it.y) })
        return when (val result = remoteSource.resizeImage(url, request)) {
            is com.telravex.android.domain.model.Result.Success -> result.value?.results?.firstOrNull()?.url?.let {
                com.telravex.android.domain.model.Result.Success(it)
            } ?: com.telravex.android.domain.model.Result.Failure(cause = Resources.NotFoundException())

            else -> Result.Failure(cause = IllegalStateException())
        }
    }
}
