package repository

import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

/**
 * Reads DER bytes (an X.509 SubjectPublicKeyInfo) as an RSA public key. Bytes that are no RSA key
 * throw InvalidKeySpecException.
 */
fun ByteArray.toRsaPublicKey(): PublicKey =
    KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(this))
