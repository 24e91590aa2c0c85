/*
 * Provides Compose helpers: a Coil image cropped per focal point, a swipe-dismiss check, an
 * animated tab indicator and a spinning loader. CoilImage measures its box in pixels and builds a
 * key from the URL, size and focal point. It uses that key both to pick an ImageResizeViewModel
 * from the current back stack entry and to start FocalPointsFetchCoroutine. It then draws whatever
 * ImageData the model's state holds, through a Coil request cached under that data's key.
 * CoilImageLoader serves as its loading slot, and invertColorMatrix optionally recolors the
 * result.
 */
package ui.compose.common

import android.content.Context
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.article.mapper.AppCompositionLocals
import app.article6.ImageData
import app.article6.ImageResizeViewModel
import app.support.toImageKey
import app.topbar.AlertsTab
import app.ui.theme.loadingImageBackground
import app.ui.theme.selectedIndicatorColor
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import com.telravex.android.domain.model.accelerator.FocalPoints
import com.telravex.headliner.R

@Composable
fun CoilImage(
    url: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    focalPoint: FocalPoints? = null,
    fallbackUrl: String? = null,
    contentScale: ContentScale = ContentScale.Crop,
    context: Context = LocalContext.current,
    placeholder: Int? = null,
    invertColors: Boolean = false
) {
    // Nothing is drawn while there is no current back stack entry. The entry is the ViewModel
    // store owner, so each image model lives as long as that navigation destination.
    val rootNavController = AppCompositionLocals.LocalNavController.current.currentBackStackEntry
    rootNavController?.let {
        BoxWithConstraints(
            modifier,
            Alignment.Center
        ) {
            // Constraints become whole pixels. An unbounded max size gives Float infinity here,
            // and Kotlin's toInt turns that into Int.MAX_VALUE.
            val height = with(LocalDensity.current) { maxHeight.toPx().toInt() }
            val width = with(LocalDensity.current) { maxWidth.toPx().toInt() }
            // For example, an image key "abc", a 300x200 px box and focal point (0.5, 0.2) give
            // "image-abc-w300-h200-0.5-0.2". Without a focal point the suffix is empty. Any change
            // in size or focal point yields a new key, and so a separate model and a fresh effect.
            val key = "image-${url.toImageKey()}-w${width}-h${height}" +
                    "${focalPoint?.let { "-${focalPoint.x}-${focalPoint.y}" } ?: ""}"
            // With the same key and owner, hiltViewModel returns the same instance, so
            // recompositions reuse the existing model rather than creating one.
            val imageResizeViewModel: ImageResizeViewModel =
                hiltViewModel(viewModelStoreOwner = rootNavController, key = key)
            // The effect restarts only when the key changes. At that point the running coroutine
            // is cancelled before the new one starts.
            LaunchedEffect(key) {
                FocalPointsFetchCoroutine(
                    imageResizeViewModel,
                    key,
                    url,
                    width,
                    height,
                    focalPoint,
                    fallbackUrl,
                    context
                )
            }
            // The value is null until the model's state holds image data, and nothing inside the
            // box is composed until then.
            val croppedImage: ImageData? by imageResizeViewModel.state.collectAsState()
            // Both the memory and disk caches use the data's own key, so entries with equal keys
            // share cached results in Coil.
            croppedImage?.let { cropImage ->
                val imageRequest = ImageRequest.Builder(context)
                    .data(cropImage.data)
                    .memoryCacheKey(cropImage.key)
                    .diskCacheKey(cropImage.key)
                    .build()
                // The image always fills the width. The caller's modifier applies to the outer box
                // only. The loading slot shows the spinner and the error slot shows the
                // placeholder resource.
                SubcomposeAsyncImage(
                    model = imageRequest,
                    contentDescription = contentDescription,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = contentScale,
                    loading = {
                        CoilImageLoader()
                    },
                    error = {
                        FailLoadImagePlaceholder(
                            placeholder
                        )
                    },
                    // Invert colors with the matrix
                    colorFilter = if (invertColors) ColorFilter.colorMatrix(
                        ColorMatrix(
                            invertColorMatrix
                        )
                    ) else null
                )
            }
        }
    }
}

/**
 * Returns true only for DismissedToStart with progress in [offsetDismissToStart, 1), and in that
 * case it also sets isOverScrolled. With a threshold of 0.5, progress 0.7 returns true, while
 * progress 1.0 returns false and leaves the flag unchanged.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun shouldDismissToStart(
    progresionOffset: MutableState<Float>,
    offsetDismissToStart: Float,
    isOverScrolled: MutableState<Boolean>,
    newDismissValue: DismissValue
): Boolean {
    if (newDismissValue == DismissValue.DismissedToStart && progresionOffset.value >= offsetDismissToStart && progresionOffset.value < 1f) {
        isOverScrolled.value = true
        return true
    }

    return false
}

// The indicator covers the middle third of the selected tab.
@Composable
fun TabIndicator(tabPositions: List<TabPosition>, tabPage: AlertsTab) {
    // Both edges spring toward the new tab whenever tabPage changes. tabPositions is indexed by
    // the enum ordinal, so it needs an entry at every ordinal that can be selected.
    val transition = updateTransition(tabPage, label = "Tab indicator")
    val indicatorStart by transition.animateDp(
        transitionSpec = {
            spring()
        }, label = "Indicator left"
    ) { page ->
        tabPositions[page.ordinal].left
    }
    val indicatorEnd by transition.animateDp(
        transitionSpec = {
            spring()
        }, label = "Indicator right"
    ) { page ->
        tabPositions[page.ordinal].right
    }
    // For a tab spanning 90 dp to 180 dp, the width is 30 dp and the offset is 120 dp, so the bar
    // covers 120 dp to 150 dp.
    val newTabWidth = (indicatorEnd - indicatorStart) / 3
    Box(
        modifier = Modifier
            .wrapContentSize(align = Alignment.CenterStart)
            .offset(x = indicatorStart + newTabWidth)
            .width(newTabWidth)
            .height(dimensionResource(id = R.dimen.height_home_screen_section_list_selected_indicator))
            .background(color = MaterialTheme.colorScheme.selectedIndicatorColor)
    )
}

@Composable
fun CoilImageLoader() {
    // The angle sweeps linearly from 0 to 360 degrees every 2000 ms and jumps back to 0 for each
    // cycle.
    val infiniteTransition = rememberInfiniteTransition(label = "")
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            tween(2000, easing = LinearEasing),
            RepeatMode.Restart
        ), label = ""
    )

    val transparentBlackImagePainter = painterResource(id = R.drawable.ic_loading_image)
    val contentScale = ContentScale.Inside
    // A color from the composition local wins when it is non-null. Otherwise the theme's loading
    // background is used.
    val imageColor = AppCompositionLocals.LocalImageLoaderColor.current.color
        ?: MaterialTheme.colorScheme.loadingImageBackground

    // The background is drawn outside the rotate modifier, so it stays still and only the icon
    // spins.
    val modifier = Modifier
        .fillMaxWidth()
        .background(color = imageColor)
        .rotate(rotation)
    Image(
        painter = transparentBlackImagePainter,
        modifier = modifier,
        contentScale = contentScale,
        contentDescription = stringResource(id = R.string.image_loader)
    )
}

// Color matrix that inverts the RGB channels and keeps alpha unchanged.
@JvmField
val invertColorMatrix = floatArrayOf(
    -1f, 0f, 0f, 0f, 255f,
    0f, -1f, 0f, 0f, 255f,
    0f, 0f, -1f, 0f, 255f,
    0f, 0f, 0f, 1f, 0f
)
