package app.ads

import data.ads.CoroutineScopeProvider
import com.telravex.android.domain.model.InternetConnectionState
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class InternetConnectionChecker : CoroutineScopeProvider {
    /**
     * Polls until the collector cancels, emitting a state every 3 seconds even when it has not
     * changed.
     */
    override fun getScope(): Flow<InternetConnectionState> = flow<InternetConnectionState> {
        while (true) {
            try {
                val socket = Socket()
                // A TCP connect to port 53 with a 1500 ms timeout. A timeout is an IOException, so
                // it counts as disconnected. The setting news.connection.address (host:port, this
                // machine's stub server) replaces the coded address.
                val (host, port) = (System.getProperty("news.connection.address") ?: "8.8.8.8:53").split(":")
                socket.connect(InetSocketAddress(host, port.toInt()), 1500)
                socket.close()
                emit(InternetConnectionState.CONNECTED)
            } catch (e: IOException) {
                e.printStackTrace()
                emit(InternetConnectionState.DISCONNECTED)
            }
            delay(3000)
        }
    }.flowOn(Dispatchers.IO)
}
