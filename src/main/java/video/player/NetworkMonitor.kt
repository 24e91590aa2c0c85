/*
 * Relays default-network gains and losses from ConnectivityManager to all listeners on the main
 * thread. restart registers a fresh callback and replaces any earlier one. stop unregisters it and
 * clears every listener, so listeners must be added again after stopping.
 */
package video.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

class NetworkMonitor(private val context: Context) {

    interface NetworkListener {
        fun onNetworkAvailable()
        fun onNetworkLost()
    }

    private var callback: ConnectivityManager.NetworkCallback? = null
    val listeners = mutableListOf<NetworkListener>()
    private var listener: NetworkListener? = null

    fun stop() {
        // Does nothing if monitoring never started, so the listener list is cleared only when a
        // callback was registered.
        callback?.let {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
            listeners.clear()
            callback = null
            listener = null
        }
    }

    private fun startMonitoring(context: Context) {
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            private val handler = Handler(Looper.getMainLooper())

            override fun onAvailable(network: Network) {
                // Listener calls are posted to the main looper instead of running on the thread
                // that delivers the callback.
                handler.post {
                    listeners.forEach { listener -> listener.onNetworkAvailable() }
                }
            }

            override fun onLost(network: Network) {
                handler.post {
                    listeners.forEach { listener -> listener.onNetworkLost() }
                }
            }
        }
        // Unregisters the previous callback first, so repeated restart calls never leave two
        // callbacks registered.
        callback?.let { (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it) }
        callback = networkCallback
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(networkCallback)
    }

    fun restart() {
        startMonitoring(context)
    }
}
