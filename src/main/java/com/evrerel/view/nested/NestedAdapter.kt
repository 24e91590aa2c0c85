/*
 * Adapts a list-style BaseAdapter to RecyclerView: item count and view types are read from the
 * wrapped adapter, and both creation and binding call its getView. The adapter holds the
 * NestedListView it is attached to, from attach until detach. Binding uses that reference to
 * attach the list's item click listener to each bound view.
 */
package com.evrerel.view.nested

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.recyclerview.widget.RecyclerView

open class NestedAdapter(val baseAdapter: BaseAdapter) :
    RecyclerView.Adapter<BaseViewHolder>() {
    var nestedListView: NestedListView? = null

    override fun getItemCount(): Int {
        return baseAdapter.count
    }

    override fun getItemViewType(position: Int): Int {
        return baseAdapter.getItemViewType(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Requires the RecyclerView to be a NestedListView, or the cast throws ClassCastException.
        this.nestedListView = recyclerView as NestedListView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.nestedListView = null
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The holder's current view is passed as convertView so the BaseAdapter can reuse it
        // rather than inflate a new one.
        val view = baseAdapter.getView(position, holder.itemView, holder.itemView.parent as ViewGroup?)
        val itemClickListener: OnItemClickListener? = this.nestedListView?.itemClickListener
        if (itemClickListener != null) {
            this.nestedListView?.let {n ->
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        itemClickListener.onItemClick(n, view, position)
                    }
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Use the first position of the requested view type to create the view
        var usePosition = -1
        var i = 0
        val count = baseAdapter.count - 1
        // For view types 0, 1, 0 and a request for type 1, the scan stops at i = 1 and getView(1)
        // builds the holder's view.
        while (i <= count) {
            if (viewType == baseAdapter.getItemViewType(i)) {
                usePosition = i
                break
            }
            i++
        }

        return BaseViewHolder(baseAdapter.getView(usePosition, null, parent))
    }
}
