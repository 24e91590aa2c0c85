package com.evrerel.view.selection

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView base of the lists whose items hold selectable text. While selection is enabled, a
 * long press on a SelectableView row starts a selection there and tells the selection callback;
 * resetting it (or disabling selection) ends it.
 */
open class SelectableRecyclerView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    RecyclerView(context, attrs, defStyle) {

    private var callback: SelectionCallback? = null
    private var enabled = true
    private var selected: SelectableView? = null

    fun isSelectionActive(): Boolean = selected != null

    override fun onChildAttachedToWindow(child: View) {
        super.onChildAttachedToWindow(child)
        findSelectable(child)?.let { view ->
            (view as View).setOnLongClickListener { startSelection(view) }
        }
    }

    private fun findSelectable(view: View): SelectableView? {
        if (view is SelectableView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findSelectable(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    /** Selects the whole text of the view and starts the callback's selection mode. */
    fun startSelection(view: SelectableView): Boolean {
        if (!enabled) return false
        stopSelection()
        selected = view
        (view as? TextView)?.let { textView ->
            textView.setTextIsSelectable(true)
            val text = textView.text
            if (text is android.text.Spannable) android.text.Selection.setSelection(text, 0, text.length)
        }
        callback?.startSelection(view)
        return true
    }

    fun stopSelection() {
        val view = selected ?: return
        selected = null
        view.resetSelection()
        callback?.stopSelection(view)
    }

    fun setSelectionEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) stopSelection()
    }

    fun setSelectionCallback(callback: SelectionCallback?) {
        this.callback = callback
    }
}
