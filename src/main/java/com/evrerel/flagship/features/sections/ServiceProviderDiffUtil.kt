package com.evrerel.flagship.features.sections

import androidx.recyclerview.widget.DiffUtil

import com.evrerel.flagship.features.sections.model.ServiceProvider

object ServiceProviderDiffUtil : DiffUtil.ItemCallback<ServiceProvider>() {
  /**
   * Providers with the same name count as one item; other field changes are reported as content
   * changes.
   */
  override fun areItemsTheSame(oldItem: ServiceProvider, newItem: ServiceProvider): Boolean {
    return oldItem.name == newItem.name
  }

  /**
   * Note that in kotlin, == kicks out to .equals() method if not null.
   */
  override fun areContentsTheSame(oldItem: ServiceProvider, newItem: ServiceProvider): Boolean {
    return oldItem == newItem
  }
}
