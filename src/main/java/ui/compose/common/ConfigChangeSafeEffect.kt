package ui.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalConfiguration
import kotlinx.coroutines.CoroutineScope

@Composable
fun ConfigChangeSafeLaunchedEffect(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) {
    // Retrieve the current orientation and create a cacheable state
    val configuration = LocalConfiguration.current
    val currentConfiguration = configuration.orientation
    // Saved across activity recreation, so after a rotation the stored orientation differs from
    // the new one and the first effect run skips the block.
    val cachedConfiguration = rememberSaveable { mutableIntStateOf(currentConfiguration) }

    LaunchedEffect(*keys) {
        // If the current configuration is the same as the cached one, execute the block
        if (cachedConfiguration.intValue == currentConfiguration) {
            block()
        } else { // Otherwise, update the cached configuration
            // Recording the new orientation lets later runs with changed keys execute the block
            // again.
            cachedConfiguration.intValue = currentConfiguration
        }
    }
}
