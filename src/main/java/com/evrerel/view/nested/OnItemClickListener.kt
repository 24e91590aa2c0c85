package com.evrerel.view.nested

import android.view.View

/**
 * Click on an item of a NestedListView, with the position the item was bound at.
 */
interface OnItemClickListener {
    fun onItemClick(parent: NestedListView, itemView: View, position: Int)
}
