package com.evrerel.view.menu

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * The sections menu: the recently opened sections first, then every section, one row each; a tap
 * on a row goes to the section click listener with the row's position in its list.
 */
class HierarchyMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var listener: SectionClickListener? = null

    init {
        addView(rows)
    }

    fun setSectionClickListener(listener: SectionClickListener?) {
        this.listener = listener
    }

    fun setItems(sections: List<MenuItem?>?, recent: List<MenuItem?>?) {
        rows.removeAllViews()
        addRows(recent.orEmpty().filterNotNull())
        addRows(sections.orEmpty().filterNotNull())
    }

    private fun addRows(items: List<MenuItem>) {
        items.forEachIndexed { position, item ->
            rows.addView(TextView(context).apply {
                text = item.name
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                val padding = (12 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                setOnClickListener { listener?.onSectionClick(item, position) }
            })
        }
    }
}
