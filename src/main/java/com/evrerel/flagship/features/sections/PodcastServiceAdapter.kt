/*
 * Lists the podcast's listening services, diffed with ServiceProviderDiffUtil; each row shows the
 * provider name and gives its link to the holder, which opens it on tap.
 */
package com.evrerel.flagship.features.sections

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import com.evrerel.flagship.features.sections.model.ServiceProvider
import com.lorvalor.android.sections.R

class PodcastServiceAdapter : ListAdapter<ServiceProvider, PodcastServiceViewHolder>(ServiceProviderDiffUtil) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastServiceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PodcastServiceViewHolder(
            inflater.inflate(
                R.layout.viewholder_podcast_service_provider,
                parent,
                false
            )
        );
    }

    override fun onBindViewHolder(holder: PodcastServiceViewHolder, position: Int) {
        val item = getItem(position);
        holder.itemView.findViewById<TextView>(R.id.textview_podcast_service).text = item.name;
        // Assigned on every bind, so a recycled holder opens the link of the item it now shows.
        holder.link = item.link;
    }
}
