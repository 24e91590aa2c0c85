package com.evrerel.view.selection

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical linear layout of a SelectableRecyclerView.
 */
open class SelectableLayoutManager(context: Context) : LinearLayoutManager(context)
