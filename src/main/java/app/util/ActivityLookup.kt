package app.util

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity

/**
 * The activity that hosts this context's screen (the home activity that draws every Compose
 * screen), found by unwrapping the context; null for a context that no activity wraps.
 */
fun Context.findHomeActivity(): ComponentActivity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is ComponentActivity) return context
        context = context.baseContext
    }
    return null
}
