/*
 * Helpers for scoreboard views: one recolours text views from night-mode or normal color
 * resources, the other converts dp to whole pixels.
 */
package com.evrerel.flagship.features.pagebuilder.scoreboards.misc

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorvalor.android.sections.R

class Utils {
    companion object {
        fun setNightMode(nightMode: Boolean, items: Array<TextView?>, nightModeTextColor: Int = R.color.articles_text_color_night_mode, normalTextColor: Int = R.color.articles_text_color) {
            // Null entries are skipped. Each view resolves the color resource with its own
            // context.
            items.forEach { view ->
                view?.setTextColor(ContextCompat.getColor(view.context, if (nightMode) nightModeTextColor else normalTextColor))
            }
        }

        fun getDp(context: Context, dp: Int): Int {
            val displayMetrics = context.resources.displayMetrics
            // The result is truncated, not rounded: 5 dp at density 1.5 gives 7.5, which becomes 7
            // px.
            return (dp * displayMetrics.density).toInt()
        }
    }
}
