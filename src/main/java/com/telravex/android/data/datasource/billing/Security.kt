package com.telravex.android.data.datasource.billing

import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a Play purchase's signature against the app's Play public key. That key is not part of this
 * tree, so no purchase verifies here.
 */
object Security {
    private const val BASE_64_ENCODED_PUBLIC_KEY = ""

    fun verifyPurchase(signedData: String, signature: String): Boolean {
        if (BASE_64_ENCODED_PUBLIC_KEY.isEmpty() || signedData.isEmpty() || signature.isEmpty()) return false
        return try {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(BASE_64_ENCODED_PUBLIC_KEY, Base64.DEFAULT)))
            Signature.getInstance("SHA1withRSA").run {
                initVerify(key)
                update(signedData.toByteArray())
                verify(Base64.decode(signature, Base64.DEFAULT))
            }
        } catch (e: Exception) {
            false
        }
    }
}
