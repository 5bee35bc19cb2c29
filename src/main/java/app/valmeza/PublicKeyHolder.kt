/*
 * Wraps the public key that LogListVerifier checks log list signatures with.
 */
package app.valmeza

import java.security.PublicKey

class PublicKeyHolder(val key: PublicKey)
