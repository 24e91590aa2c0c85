/*
 * Checks that AppConfigProvider answers from the config bundled with the app until a remote config
 * is downloaded from a local StubServer, and that ConfigMode.BUILT_IN keeps the bundled answers
 * after a download. A single ConfigRepositoryImpl joins two parts: a local data source that reads
 * and writes through the in-memory preferences proxy, and a Retrofit service aimed at the stub
 * server. The provider reads through that same repository, so a download made directly on the
 * repository shows up in the provider's next answers. EnvironmentManagerImpl is also driven on top
 * of the provider, and a system property redirects the remote config's host.
 */
package app.config2

import androidx.test.core.app.ApplicationProvider
import app.config.ConfigRepositoryImpl
import app.session3.EnvironmentManagerImpl
import app.settings.AppPreferences
import com.telravex.android.data.datasource.configFile.ConfigFileLocalDataSourceImpl
import com.telravex.android.data.mapper.configFile.ConfigMapperImpl
import com.telravex.android.data.service.configFile.ConfigFileServices
import com.telravex.android.domain.model.config.ConfigMode
import config.ConfigFileRepositoryImpl
import data.ads.CoroutineScopeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import stubs.server.StubServer
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AppConfigProviderTest {
    /**
     * Port 0 lets the stub server take any free port. baseUrl() then gives the address that both
     * the Retrofit client and the expected values are built from. stop() shuts it down after each
     * test.
     */
    private val stub = StubServer.start(0)
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    // preferences kept in memory: getString / putString
    private val values = mutableMapOf<String, String>()
    /**
     * A dynamic proxy implements AppPreferences. getString reads the values map, putString writes
     * to it and returns null, and every other method returns null. The tests can therefore check
     * what the code stored, such as ENVIRONMENT_PREF, straight from values.
     */
    private val preferences = Proxy.newProxyInstance(AppPreferences::class.java.classLoader, arrayOf(AppPreferences::class.java)) { _, method, args ->
        when (method.name) {
            "getString" -> values[args[0] as String]
            "putString" -> { values[args[0] as String] = args[1] as String; null }
            else -> null
        }
    } as AppPreferences

    /**
     * The test and the provider share this repository instance. A download the test starts through
     * repository is therefore what provider answers from afterwards.
     */
    private val repository = ConfigRepositoryImpl(
        ConfigFileLocalDataSourceImpl(context, ConfigMapperImpl(), preferences),
        ConfigFileRepositoryImpl(Retrofit.Builder().baseUrl(stub.baseUrl()).build().create(ConfigFileServices::class.java))
    )
    /**
     * The CoroutineScopeProvider lambda returns an empty flow, so it emits nothing during these
     * tests.
     */
    private val provider = AppConfigProvider(preferences, repository, CoroutineScopeProvider { emptyFlow() }, context, Dispatchers.IO)

    @After
    fun stop() = stub.stop()

    @Test
    fun builtInConfigAndContainerServeUntilTheRemoteConfigIsDownloaded() = runBlocking {
        assertEquals("https://www.news.example/", provider.getArticlesFinancialUrl())
        // The test expects getTimeZone to return the users service address held in the bundled
        // config.
        assertEquals("https://services.news.example/usermanagement/", provider.getTimeZone())
        // no bririRa block: the coded gift host
        assertEquals("https://gift-api.example/prod/", provider.getGiftApiUrl())
        val container = provider.getHtmlContainer()
        assertTrue(container.contains("<base href=\"https://www.news.example/\">"))
        assertTrue(container.contains("{content-padding}") && container.contains("{content}"))

        // a failed download leaves the built-in config in place
        repository.observeRemoteConfigFlow(stub.baseUrl() + "missing.json").single()
        assertEquals("https://www.news.example/", provider.getArticlesFinancialUrl())

        // single() fails unless the flow emits exactly one value. The served file's base URLs
        // point back at the stub server, so the articles URL becomes baseUrl() itself and the gift
        // URL becomes baseUrl() plus gift/.
        val remote = repository.observeRemoteConfigFlow(stub.baseUrl() + "android/remote_config_production.json").single()
        assertEquals(stub.baseUrl() + "services/usermanagement/", remote?.services?.base_urls?.users)
        assertEquals(stub.baseUrl(), provider.getArticlesFinancialUrl())
        assertEquals(stub.baseUrl() + "gift/", provider.getGiftApiUrl())
        // The push token comes from the served file. The dollar sign is escaped so that Kotlin
        // keeps it literal rather than reading it as a string template.
        assertEquals("\$TSTX,TSTC.TO", provider.getPushToken())

        // the built-in mode ignores the download
        provider.setConfigMode(ConfigMode.BUILT_IN)
        // A fresh local data source over the same preferences reads back BUILT_IN. This shows
        // setConfigMode stored the mode in preferences instead of holding it only in the provider.
        assertEquals(ConfigMode.BUILT_IN, ConfigFileLocalDataSourceImpl(context, ConfigMapperImpl(), preferences).getConfigMode())
        assertEquals("https://www.news.example/", provider.getArticlesFinancialUrl())
    }

    @Test
    fun theDeveloperSettingsGoThroughTheConfigProvider() = runBlocking {
        // The environment manager reads and writes its developer settings through the provider.
        // Its test group is "sophi" until one is set.
        val environment = EnvironmentManagerImpl(provider)
        assertEquals("sophi", environment.getTestGroupValue())
        environment.setTestGroupValue("group-b")
        assertEquals("group-b", environment.getTestGroupValue())

        environment.switchToDebug()
        // switchToDebug stores DEBUG_ENV under ENVIRONMENT_PREF in the proxy's map, and
        // switchToRelease overwrites it with PROD_ENV.
        assertEquals("DEBUG_ENV", values["ENVIRONMENT_PREF"])
        environment.switchToRelease()
        assertEquals("PROD_ENV", values["ENVIRONMENT_PREF"])

        // observeAbTestEnabled follows the debug flag: false at the start, then true once
        // setDebugFlag(true) is called.
        assertEquals(false, environment.observeAbTestEnabled().first())
        environment.setDebugFlag(true)
        assertEquals(true, environment.observeAbTestEnabled().first())
    }

    @Test
    fun theSettingPointsTheRemoteConfigAtTheStubServer() = runBlocking {
        // The news.config.base property replaces the remote config's host. The finally block
        // clears it even if an assertion fails, so the closing check and later tests see the coded
        // host.
        System.setProperty("news.config.base", stub.baseUrl())
        try {
            assertTrue(provider.getRemoteConfigUrl().startsWith(stub.baseUrl() + "android/remote_config_"))
            // This time the fetch goes through the provider itself, at the overridden URL. It
            // loads the stub server's config, whose articles URL is baseUrl().
            provider.observeRemoteConfig().single()
            assertEquals(stub.baseUrl(), provider.getArticlesFinancialUrl())
        } finally {
            System.clearProperty("news.config.base")
        }
        // without the setting, the coded host
        assertTrue(provider.getRemoteConfigUrl().startsWith("https://config-"))
    }
}
