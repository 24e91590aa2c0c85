/*
 * Registers a JCA provider named AndroidKeyStore that maps the KeyStore type to Store and AES key
 * generation to Generator. Both classes read and write the one keys map, so a key generated under
 * a spec's alias is later found by the store under that alias. Call install before any code asks
 * for those algorithms. Store's load and store calls do nothing, so keys exist only in this map
 * for the life of the JVM.
 */
package testing

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The host's Android key store, which Robolectric does not have: an in-memory "AndroidKeyStore"
 * that holds the AES keys the app's encrypted preferences generate (by the alias of their
 * KeyGenParameterSpec); the JVM's own AES/GCM cipher uses them.
 */
object AndroidKeyStoreForTests {
    /**
     * Shared by every Store and Generator instance, because the provider creates new instances by
     * class name. Entries leave only through engineDeleteEntry, so an alias keeps its key across
     * test classes that run in one JVM.
     */
    private val keys = mutableMapOf<String, SecretKey>()

    fun install() {
        // addProvider ignores a provider whose name is already installed, so removing first lets
        // each call of install put this registration in place.
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "in-memory Android key store for tests") {
            init {
                // The provider creates these SPI classes by name through reflection, so Store and
                // Generator need public no-argument constructors.
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                // Lookups that name this provider get Generator. An AES lookup that names no
                // provider finds an earlier provider first, because addProvider appends at the end
                // of the preference list.
                put("KeyGenerator.AES", Generator::class.java.name)
            }
        })
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // The cast throws ClassCastException for a key that is not a SecretKey, so only
            // symmetric keys can be held.
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        /**
         * Copies the alias set first, so the enumeration does not change when the map changes
         * later.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        /**
         * KeyStore still requires load to be called before use. Here it leaves the shared map as
         * it is.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class Generator : KeyGeneratorSpi() {
        private var alias: String? = null
        /**
         * The default is 256 bits, which gives a 32-byte key.
         */
        private var size = 256

        // KeyGenParameterSpec is read by reflection: Robolectric loads the framework classes per sandbox.
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // The methods are looked up on the spec's runtime class. A spec without
            // getKeystoreAlias throws NoSuchMethodException.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            // A size that is not positive falls back to 256. For example, -1 gives 256, while 128
            // stays 128.
            size = (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 } ?: 256
        }
        /**
         * Keeps the previous alias and size.
         */
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {
            // Changes only the size. An alias from an earlier spec init stays, so the key is still
            // stored under it.
            size = keysize
        }
        override fun engineGenerateKey(): SecretKey {
            // The bit size divided by 8 gives the byte length: 256 gives 32 random bytes and 128
            // gives 16. A size that is not a multiple of 8 is rounded down.
            val key = SecretKeySpec(ByteArray(size / 8).also { SecureRandom().nextBytes(it) }, "AES")
            // With no alias the key is returned but not stored, so the store cannot find it later.
            alias?.let { keys[it] = key }
            return key
        }
    }
}
