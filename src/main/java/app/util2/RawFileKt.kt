package app.util2

import android.content.Context

/** The text of a raw resource, read as UTF-8. */
fun Context.readRawFile(resourceId: Int): String =
    resources.openRawResource(resourceId).bufferedReader().use { it.readText() }
