/*
 * Runs the ad-targeting consent sync with the Krux SDK. When the device is online and the
 * targeting flag has been stored, it sends a consent GET, caches the reply and parses it. On a 404
 * status it answers with a consent SET built from the returned settings plus the local targeting
 * flag. Listeners wait in a FIFO queue, and the SDK callback removes the oldest one for each
 * response, so listeners must be queued in the same order as their requests. The SET listener is
 * queued inside the GET listener, just before the SET request, and only caches the SET reply.
 */
package com.evrerel.krux

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.TextUtils

import com.google.gson.Gson
import com.krux.androidsdk.aggregator.KruxConsentCallback
import com.krux.androidsdk.aggregator.KruxEventAggregator

import java.lang.ref.Reference
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.LinkedList

class KruxConsentApiManager {
    val RESPONSE_CONSENT_NOT_FOUND: Int = 404
    /**
     * Each response consumes the head of this queue, so a listener whose reference was cleared
     * still uses up its slot, and that response reaches no one.
     */
    var listener: LinkedList<Reference<IResponseListener<String>>>? = LinkedList()

    val consentCallback: KruxConsentCallback = object : KruxConsentCallback() {
        override fun sendResponseToListener(response: String?, success: Boolean) {
            // poll removes the head even when its referent is gone, so a response is never passed
            // on to a later listener.
            listener?.poll()?.get()?.run {
                if (success) onSuccess(response)
                else onError(response)
            }
        }
    }

    fun addListenerToList(listener: IResponseListener<String>?) {
        listener?.let {
            // Context listeners are held by a WeakReference; others are held by a SoftReference,
            // which survives until memory runs short.
            if (it is Context) {
                this.listener?.add(WeakReference(it))
            } else {
                this.listener?.add(SoftReference(it))
            }
        }
    }

    /**
     * Returns without any request when the context is null, when the network check fails or
     * throws, or when the targeting flag has never been stored.
     */
    fun handleAdTargetingConsentCalls(context: Context?) {
        if (null == context) return

        val isNetworkConnected =
                try {
                    val cm: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val ni: NetworkInfo? = cm.activeNetworkInfo
                    ni?.isConnectedOrConnecting?:false
                } catch (e: Exception) {
                    false
                }

        if (!isNetworkConnected) return
        val cacheManager: KruxCacheManager? = KruxHelper.consentCacheManager

        // A null cache manager gives null here, not false, so the sync still runs without a cache;
        // only a stored-flag check that answers false stops it.
        if (cacheManager?.hasEverTakenConsent(Parameters.Targeting) == false) return

        // Uses the manager held by KruxHelper; if that is null, no listener is queued and no
        // request is sent.
        KruxHelper.consentApiManager?.run {
            addListenerToList(object : IResponseListener<String> {
                override fun onSuccess(s: String?) {
                    s?.let {
                        // The raw GET body is cached first and then read back from preferences for
                        // parsing, so the parse works on what was stored.
                        cacheManager?.storeResponse(KruxCacheManager.DataType.GET, s)
                        // Read the cached GET response back and parse it
                        val getResponse: GetResponse? = cacheManager?.let { manager ->
                            val dataType = KruxCacheManager.DataType.GET
                            val cached: String? = manager.prefs.getString(dataType.name, null)
                            // dataType is fixed to GET in this block, so the target class is
                            // always GetResponse.
                            val responseClass: Class<out Response> =
                                    if (dataType == KruxCacheManager.DataType.GET) GetResponse::class.java
                                    else SetResponse::class.java
                            // An empty or unparsable cached string yields null, which fails the
                            // 404 check below and skips the SET.
                            val response = try {
                                if (!TextUtils.isEmpty(cached)) Gson().fromJson(cached, responseClass) else null
                            } catch (e: Exception) {
                                null
                            }
                            response as Response?
                        } as GetResponse?
                        if (getResponse?.status == RESPONSE_CONSENT_NOT_FOUND) {
                            val adTargeting: Boolean? =
                                    cacheManager?.prefs?.getBoolean(Parameters.Targeting.name, false)
                            val gs = getResponse?.body?.settings
                            val dc: Int? = gs?.dc
                            val al: Int? = gs?.al
                            val cd: Int? = gs?.cd
                            val sh: Int? = gs?.sh
                            val re: Int? = gs?.re

                            val isAdTargetingConsentTaken: Int = if (adTargeting == true) 1 else 0

                            // Only values 0 and 1 are sent
                            val paramsBundleSet: Bundle = Bundle().apply {
                                // A setting is added only if it is 0 or 1. For example, dc = 2 or
                                // a missing dc leaves that key out. Targeting is 0 or 1 by
                                // construction, so it is always added.
                                dc?.takeIf { 0 <= it && 1 >= it }?.let { putInt(Parameters.DataCollection.value, it) }
                                al?.takeIf { 0 <= it && 1 >= it }?.let { putInt(Parameters.Analytics.value, it) }
                                isAdTargetingConsentTaken.takeIf { 0 <= it && 1 >= it }
                                        ?.let { putInt(Parameters.Targeting.value, it) }
                                cd?.takeIf { 0 <= it && 1 >= it }?.let { putInt(Parameters.CrossDevice.value, it) }
                                sh?.takeIf { 0 <= it && 1 >= it }?.let { putInt(Parameters.SharingData.value, it) }
                                re?.takeIf { 0 <= it && 1 >= it }?.let { putInt(Parameters.ReIdentification.value, it) }
                            }

                            // Queued right before consentSetRequest so it is the head when the SET
                            // reply arrives, provided no other request is pending; SET errors are
                            // dropped.
                            this@run.addListenerToList(object : IResponseListener<String> {
                                override fun onSuccess(s: String?) {
                                    cacheManager?.storeResponse(KruxCacheManager.DataType.SET, s)
                                }

                                override fun onError(s: String?) {
                                }
                            })
                            KruxEventAggregator.consentSetRequest(paramsBundleSet)
                        }
                    }
                }

                // GET errors are dropped: nothing is cached and no SET is sent.
                override fun onError(s: String?) {

                }
            })

            // The GET carries an empty bundle; its reply goes to the listener queued just above.
            val paramsBundleGet: Bundle = Bundle()
            KruxEventAggregator.consentGetRequest(paramsBundleGet)
        }
    }
}
