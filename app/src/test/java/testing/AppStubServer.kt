package testing

import org.junit.AfterClass
import org.junit.BeforeClass
import stubs.server.StubServer

/**
 * The base of the test classes that start the real NewsApplication: their own stub server, which the app reads its
 * remote config from (the "news.config.base" setting), started before a class's first test (before Robolectric creates the
 * Application, so the app reads the setting from its start) and stopped after its last. Its address is also the one that
 * the app's connection check opens (the "news.connection.address" setting); that setting stays after the stop, so the
 * checks of the apps that ran go on reaching this machine only.
 */
abstract class AppStubServer {
    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
            AndroidKeyStoreForTests.install()
            System.setProperty("news.config.base", server.baseUrl())
            System.setProperty("news.connection.address", server.baseUrl().removePrefix("http://").removeSuffix("/"))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("news.config.base")
            server.stop()
        }
    }
}
