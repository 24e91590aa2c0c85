package accelerator

import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.FocalPoints

interface ImageCropService {
    /**
     * Suspending crop request; the result holds the URL of the cropped image.
     */
    suspend fun crop(imageId: String, width: Int, height: Int, quality: Int, focalPoints: FocalPoints?, format: String): Result<String?>
}
