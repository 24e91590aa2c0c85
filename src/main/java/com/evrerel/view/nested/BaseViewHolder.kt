/*
 * Minimal RecyclerView view holder that only keeps its item view.
 */
package com.evrerel.view.nested

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
