/*
 * Immutable subscription screen state: loading and error flags, the product list, the chosen
 * product, a login flag and an optional dialog outcome.
 */
package com.telravex.android.ui.state

import com.telravex.android.domain.model.subscription.ProductDetailsModel

data class SubscriptionUiState(
    val dialogState: SubsDialogsState? = null,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val selectedSkuDetail: ProductDetailsModel? = null,
    val skusList: List<ProductDetailsModel> = listOf(),
    val isLoggedIn: Boolean = false
)
