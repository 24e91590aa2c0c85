/*
 * A RecyclerView with ListView-style calls: it installs a SelectableLayoutManager when
 * constructed, exposes first-visible and setSelection helpers, and refuses focus requests. Given a
 * NestedAdapter, it subscribes to the wrapped BaseAdapter so that notifications from it refresh
 * the RecyclerView. It keeps one unregister callback, which lets the next setAdapter call drop the
 * earlier subscription.
 */
package com.evrerel.view.nested

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Rect
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrerel.view.selection.SelectableLayoutManager
import com.evrerel.view.selection.SelectableRecyclerView

open class NestedListView : SelectableRecyclerView {
    /**
     * NestedAdapter reads this at bind time, so views bound before it is set get no click handler
     * until they are rebound.
     */
    var itemClickListener: OnItemClickListener? = null

    private var unregisterObserver: (() -> Unit)? = null

    fun getFirstVisiblePosition(): Int {
        // Needs the current layout manager to be a LinearLayoutManager, or the cast throws.
        return (this.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }


    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // Unsubscribing before super.setAdapter means a replaced BaseAdapter no longer triggers
        // refreshes; passing null only clears the subscription.
        unregisterObserver?.invoke()
        unregisterObserver = null
        super.setAdapter(adapter)
        if (adapter is NestedAdapter) {
            // Forwards BaseAdapter notifications so the RecyclerView rebinds; both change and
            // invalidation cause a full refresh. The previous observer is removed on each call.
            val baseAdapter = adapter.baseAdapter
            val observer = object : DataSetObserver() {
                override fun onChanged() {
                    adapter.notifyDataSetChanged()
                }

                override fun onInvalidated() {
                    adapter.notifyDataSetChanged()
                }
            }
            baseAdapter.registerDataSetObserver(observer)
            unregisterObserver = { baseAdapter.unregisterDataSetObserver(observer) }
        }
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // Declines every focus request, whatever the direction or rect.
        return false
    }


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val layoutManager = SelectableLayoutManager(context)
        setLayoutManager(layoutManager)
    }

    fun setSelection(position: Int) {
        // Only scrolls the position into view; no selection state is stored.
        scrollToPosition(position)
    }


}
