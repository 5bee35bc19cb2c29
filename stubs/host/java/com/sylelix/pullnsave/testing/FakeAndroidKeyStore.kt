// Stand-in (stubs/): the Android keystore ("AndroidKeyStore" JCA provider) that Robolectric lacks; installed by tests and the run command, never by the app.
package com.sylelix.pullnsave.testing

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
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Test-only stand-in for the "AndroidKeyStore" JCA provider, which Robolectric does not have.
 * Enough for androidx.security-crypto (MasterKey.Builder, EncryptedSharedPreferences) and
 * Tink's AndroidKeystoreKmsClient: an in-memory KeyStore plus an AES KeyGenerator that
 * understands KeyGenParameterSpec (read reflectively, so a provider installed from one
 * Robolectric sandbox still works with specs from another). Keys are plain AES keys used
 * by the JDK's own AES/GCM cipher. Call [install] before the code under test runs.
 */
object FakeAndroidKeyStore {
    const val NAME = "AndroidKeyStore"
    private val keys = ConcurrentHashMap<String, Pair<Key, Date>>()

    @JvmStatic
    fun install() {
        Security.removeProvider(NAME)
        keys.clear()
        Security.addProvider(FakeProvider())
    }

    private class FakeProvider : Provider(NAME, "1.0", "in-memory AndroidKeyStore for JVM tests") {
        init {
            putService(object : Service(this, "KeyStore", NAME, KeyStoreImpl::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = KeyStoreImpl()
            })
            putService(object : Service(this, "KeyGenerator", "AES", AesKeyGenerator::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = AesKeyGenerator()
            })
        }
    }

    class KeyStoreImpl : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]?.first
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = keys[alias]?.second
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key to Date()
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesKeyGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var bits = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) { if (random != null) this.random = random }
        override fun engineInit(keysize: Int, random: SecureRandom?) { bits = keysize; engineInit(random) }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // android.security.keystore.KeyGenParameterSpec
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            val size = params.javaClass.getMethod("getKeySize").invoke(params) as Int
            if (size > 0) bits = size
            engineInit(random)
        }
        override fun engineGenerateKey(): SecretKey {
            val key = SecretKeySpec(ByteArray(bits / 8).also { random.nextBytes(it) }, "AES")
            alias?.let { keys[it] = key to Date() }
            return key
        }
    }
}
