// Stand-in for the Amazon Publisher Services (APS) ads SDK, com.amazon.device.ads, which is not served: only the
// members that NewsApplication and AdsCompose call.
// Registration keeps what it is given; a bid request never reaches a bidder and reports a failure, so the caller
// loads its Google banner without bid targeting.
package com.amazon.device.ads

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest

enum class DTBAdNetwork { GOOGLE_AD_MANAGER }

class DTBAdNetworkInfo(val adNetwork: DTBAdNetwork)

enum class MRAIDPolicy { DFP }

object AdRegistration {
    var appKey: String? = null
        private set
    var adNetworkInfo: DTBAdNetworkInfo? = null
        private set
    var mraidPolicy: MRAIDPolicy? = null
        private set
    var geoLocationEnabled = true
        private set

    @JvmStatic
    fun getInstance(appKey: String, context: Context): AdRegistration {
        this.appKey = appKey
        return this
    }

    @JvmStatic
    fun setAdNetworkInfo(info: DTBAdNetworkInfo) {
        adNetworkInfo = info
    }

    @JvmStatic
    fun setMRAIDPolicy(policy: MRAIDPolicy) {
        mraidPolicy = policy
    }

    @JvmStatic
    fun useGeoLocation(enabled: Boolean) {
        geoLocationEnabled = enabled
    }
}

class DTBAdSize(val width: Int, val height: Int, val slotUuid: String)

class AdError(val message: String)

class DTBAdResponse(val sizes: List<DTBAdSize>)

interface DTBAdCallback {
    fun onFailure(adError: AdError)

    fun onSuccess(dtbAdResponse: DTBAdResponse)
}

object DTBAdUtil {
    /** The Google request builder for a bid; this stand-in's responses carry no bid keys, so it starts empty. */
    @JvmStatic
    fun createAdManagerAdRequestBuilder(response: DTBAdResponse) = AdManagerAdRequest.Builder()
}

class DTBAdRequest {
    private val sizes = mutableListOf<DTBAdSize>()
    private var stopped = false

    fun setSizes(vararg sizes: DTBAdSize) {
        this.sizes.clear()
        this.sizes += sizes
    }

    /** There is no bidder to ask: a request that was not stopped fails at once. */
    fun loadAd(callback: DTBAdCallback) {
        if (stopped) return
        val slots = sizes.joinToString { "${it.width}x${it.height}" }
        callback.onFailure(AdError("no bid for $slots: Amazon APS is not available"))
    }

    fun stop() {
        stopped = true
    }
}
