/*
 * Resolves an image for a requested size and publishes it, paired with a cache key, as a
 * ResizedImage on imageFlow. Each load launches a coroutine that first passes some sources
 * straight through, then tries two lookups by key through the supplied image loader, and asks the
 * resizer repository only when both miss. Every load replaces the single flow value, so when
 * several loads are in flight the last one to finish wins.
 */
package com.telravex.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telravex.android.domain.model.Result
import image.ResizedImage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import qa.e_2
import resizer.ResizerRepository
import util.StringUtils
import ya.c_2

class ResizerViewModel(private val resizerRepository: ResizerRepository) : ViewModel() {

    companion object

    /**
     * Starts as null until a load finishes; imageFlow is the read-only view of it.
     */
    private val _imageState = MutableStateFlow<ResizedImage?>(null)
    var imageFlow: StateFlow<ResizedImage?> = _imageState.asStateFlow()
        private set

    fun loadImage(
        src: String,
        width: Int,
        height: Int,
        imageLoader: e_2,
        quality: Int = 80,
    ) {
        // For example, width 300 and height 200 give "image-<hash of src>-w300-h200", so the same
        // source at another size gets its own key.
        val key = "image-${StringUtils.hash(src)}-w${width}-h$height"

        viewModelScope.launch {
            // Empty sources and sources containing "/resizer/" or ".barchart." are published
            // unchanged, with no lookup and no repository call.
            if (src.isEmpty() || src.contains("/resizer/") || src.contains(".barchart.")) {
                _imageState.value = ResizedImage(key, src)
                return@launch
            }

            // Check memory cache first
            var imageData: Any? = imageLoader.f()
                ?.b(c_2.b_2(key))

            // If not in memory, check disk cache
            if (imageData == null) {
                // The snapshot is closed right after its data is read, and any exception here
                // counts as a miss rather than failing the load.
                imageData = try {
                    val diskCache = imageLoader.a()
                    val snapshot = diskCache?.b(key)
                    val file = snapshot?.data?.s()
                    snapshot?.close()
                    file
                } catch (e: Exception) { null }
            }

            if (imageData != null) {
                _imageState.value = ResizedImage(key, imageData)
                return@launch
            }

            // Not cached — fetch from resizer
            val result = resizerRepository.load(src, width, height, quality)
            val url = when (result) {
                is Result.Success -> result.value ?: ""
                else -> {
                    // Any non-success result falls back to the original source, except that
                    // sources containing "cloudfront" fall back to an empty string.
                    if (src.contains("cloudfront")) "" else src
                }
            }

            _imageState.value = ResizedImage(key, url)
        }
    }

    /**
     * Variant of [loadImage] that uses a pre-built key.
     */
    fun loadImageWithKey(
        key: String,
        src: String,
        width: Int,
        height: Int,
        imageLoader: e_2,
        quality: Int = 80,
    ) {
        // Follows the same steps as loadImage, but the lookups and the published ResizedImage use
        // the caller's key exactly as given.
        viewModelScope.launch {
            if (src.isEmpty() || src.contains("/resizer/") || src.contains(".barchart.")) {
                _imageState.value = ResizedImage(key, src)
                return@launch
            }

            var imageData: Any? = imageLoader.f()
                ?.b(c_2.b_2(key))

            if (imageData == null) {
                imageData = try {
                    val diskCache = imageLoader.a()
                    val snapshot = diskCache?.b(key)
                    val file = snapshot?.data?.s()
                    snapshot?.close()
                    file
                } catch (e: Exception) { null }
            }

            if (imageData != null) {
                _imageState.value = ResizedImage(key, imageData)
                return@launch
            }

            val result = resizerRepository.load(src, width, height, quality)
            val url = when (result) {
                is Result.Success -> result.value ?: ""
                else -> {
                    if (src.contains("cloudfront")) "" else src
                }
            }

            _imageState.value = ResizedImage(key, url)
        }
    }
}
