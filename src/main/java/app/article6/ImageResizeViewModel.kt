/*
 * Resolves a displayable image source for a key and publishes it as ImageData through state.
 * resizeImage passes empty, resizer and chart sources through unchanged, then tries the image
 * loader's memory cache and disk cache by key, and only then asks ImageCropService to crop. Each
 * call writes one ImageData to the single shared mutableState, so calls for different keys
 * overwrite each other's result.
 */
package app.article6

import accelerator.ImageCropService
import coil.ImageLoader
import coil.memory.MemoryCache
import com.telravex.android.domain.model.Result
import com.telravex.android.domain.model.accelerator.FocalPoints
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ImageResizeViewModel(
    private val resizerRepository: ImageCropService
) : ViewModel() {

    fun resizeImage(
        key: String,
        src: String,
        width: Int,
        height: Int,
        focalPoints: FocalPoints?,
        authToken: String?,
        imageLoader: ImageLoader,
        quality: Int = 80
    ) {
        viewModelScope.launch {
            // Sources that are empty, or whose URL contains the resizer path or a .barchart. part,
            // are published as given, with no cache lookup or crop request.
            if (src.isEmpty()
                || src.contains("/resizer/")
                || src.contains(".barchart.")
            ) {
                mutableState.value = ImageData(key, src)
                return@launch
            }

            // Memory cache first, then the disk cache; a failing disk lookup counts as a miss.
            val cachedUri = imageLoader.memoryCache?.get(MemoryCache.Key(key)) ?: try {
                val snapshot = imageLoader.diskCache?.openSnapshot(key)
                val file = snapshot?.data?.toFile()
                // Only the file path is kept, so the snapshot is closed once the path is read.
                snapshot?.close()
                file
            } catch (ex: Exception) {
                null
            }

            if (cachedUri != null) {
                mutableState.value = ImageData(key, cachedUri)
                return@launch
            }

            // A missing auth token is sent as an empty string. Width, height, quality (80 unless
            // given) and focal points are passed through unchanged.
            when (val response = resizerRepository.crop(src, width, height, quality, focalPoints, authToken.orEmpty())) {
                is Result.Success -> {
                    // A success with a null value publishes an empty source.
                    mutableState.value = ImageData(key, response.value ?: "")
                }
                else -> {
                    // Failed cloudfront images are cleared instead of falling back to the original source.
                    if (src.contains("cloudfront")) {
                        mutableState.value = ImageData(key, "")
                    } else {
                        mutableState.value = ImageData(key, src)
                    }
                }
            }
        }
    }

    /**
     * It is declared after resizeImage but set at construction, before any call can run. It stays
     * null until the first result.
     */
    private val mutableState = MutableStateFlow<ImageData?>(null)
    val state = mutableState.asStateFlow()

    companion object
}
