package testing

import stubs.server.StubServer

/** The stub server that the real NewsApplication reads its remote config from (the "news.config.base" setting). */
object AppStubServer {
    fun start(): StubServer {
        val server = StubServer.start(0)
        AndroidKeyStoreForTests.install()
        System.setProperty("news.config.base", server.baseUrl())
        return server
    }

    fun stop(server: StubServer) {
        System.clearProperty("news.config.base")
        server.stop()
    }
}
