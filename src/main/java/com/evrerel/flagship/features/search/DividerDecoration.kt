/*
 * Draws dividers over a RecyclerView's visible children, choosing by each child's tag: a 1 px line
 * under result rows and a 4 px band at the top of section labels.
 */
package com.evrerel.flagship.features.search

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration(color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        setColor(color)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0..(parent.childCount - 1)) {
            val view = parent.getChildAt(i)
            if (view.tag is SearchAdapter.ResultItemTag) {
                // Adding translationY keeps the line with the row while the row is animated.
                val top = view.bottom + view.translationY
                c.drawRect(0f, top, c.width.toFloat(), top + 1, paint)
            } else if (view.tag is SearchAdapter.SectionLabelTag) {
                val top = view.top + view.translationY
                c.drawRect(0f, top, c.width.toFloat(), top + 4, paint)
            }
        }
    }
}
