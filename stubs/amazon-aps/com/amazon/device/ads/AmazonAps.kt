// Stand-in for the bid requests of the Amazon Publisher Services (APS) ads SDK (not served), beside AdRegistration:
// only the members AdsCompose calls (DTBAdUtil waits with AdsCompose for Google Mobile Ads 20+). A bid request never
// reaches a bidder and reports a failure, so the caller loads its Google banner without bid targeting.
package com.amazon.device.ads

class DTBAdSize(val width: Int, val height: Int, val slotUuid: String)

class AdError(val message: String)

class DTBAdResponse(val sizes: List<DTBAdSize>)

interface DTBAdCallback {
    fun onFailure(adError: AdError)

    fun onSuccess(dtbAdResponse: DTBAdResponse)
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
