package app.display

import android.content.Context
import android.content.res.Configuration

/** The screen's orientation as the ads' "dorient" targeting names it: "land" in landscape, else "port". */
fun Context.orientation(): String =
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "land" else "port"
