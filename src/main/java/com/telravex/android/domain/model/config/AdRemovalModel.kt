/*
 * Groups a subscriber flag and three nullable AdRemovalItemModel entries, none defaulted.
 */
package com.telravex.android.domain.model.config

data class AdRemovalModel(
    val remove_subscriber_ads: Boolean?,
    val box_ads: AdRemovalItemModel?,
    val ldbd_ads: AdRemovalItemModel?,
    val tall_ads: AdRemovalItemModel?
)
