/*
 * A news provider that can be selected, identified by its key; its display name defaults to empty.
 */
package com.telravex.android.domain.model.alerts

data class NewsProviderOfStockAlerts(
    val key: String,
    val displayName: String = "",
    val isSelected: Boolean
)
