package app.viewmodel

import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import com.telravex.android.domain.model.subscription.BillingMessage
import com.telravex.android.domain.model.subscription.ProductDetailsModel
import kotlinx.coroutines.flow.Flow

/**
 * The Play billing connection as the subscription screens use it: products, purchase launch,
 * purchase refresh and billing messages.
 */
interface ScreenController {
    fun submitItems(knownSKUs: List<String>): Flow<List<ProductDetailsModel>>

    /**
     * The billing client's lifecycle observer.
     */
    val viewModel: LifecycleObserver

    val state: Flow<BillingMessage>

    fun openLink(activity: Activity, sku: String)

    suspend fun loadConfig()
}
