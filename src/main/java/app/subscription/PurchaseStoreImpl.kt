/*
 * Keeps a single purchase record as Gson JSON in app preferences under one key, so each save
 * replaces the previous record.
 */
package app.subscription

import app.settings.AppPreferences
import app.util.AppLogger
import com.google.gson.Gson
import com.telravex.android.domain.model.subscription.PurchaseModel

class PurchaseStoreImpl(
    private val preferences: AppPreferences
) : PurchaseStore {

    companion object {
        const val PURCHASE_MODEL = "PurchaseModel"
    }

    override fun savePurchase(purchaseModel: PurchaseModel?) {
        val data = Gson().toJson(purchaseModel)
        preferences.putString(PURCHASE_MODEL, data)
    }

    override fun loadPurchase(): PurchaseModel? {
        return try {
            val data = preferences.getString(PURCHASE_MODEL)
            // A missing or empty entry yields null, and parse errors are logged and also yield
            // null rather than throwing.
            if (data.isNullOrEmpty())
                return null
            Gson().fromJson(data, PurchaseModel::class.java) as PurchaseModel?
        } catch (t: Throwable) {
            AppLogger.e(t)
            null
        }
    }

}
