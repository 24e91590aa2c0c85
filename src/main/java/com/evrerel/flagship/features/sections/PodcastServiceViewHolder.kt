/*
 * Service row that opens its link through an ACTION_VIEW intent when tapped.
 */
package com.evrerel.flagship.features.sections

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class PodcastServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set by the adapter on bind; a tap before that throws.
     */
    lateinit var link: String;
    init {
        itemView.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.setData(Uri.parse(link))
            ContextCompat.startActivity(itemView.context, i, null)
        }
    }
}
