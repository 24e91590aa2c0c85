package testing

import org.junit.AfterClass
import org.junit.BeforeClass
import stubs.server.StubServer

/**
 * The base of the test classes that start the real NewsApplication: their own stub server, which the app reads its
 * remote config from (the "news.config.base" setting), started before a class's first test (before Robolectric creates the
 * Application, so the app reads the setting from its start) and stopped after its last.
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
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("news.config.base")
            server.stop()
        }
    }
}
