/*
 * Bundles an HMAC, auth token and nonce with value equality: two instances are equal only when all
 * three strings match.
 */
package app.garage

class AuthTokenContainer(val hmac: String, val authToken: String, val nonce: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthTokenContainer) return false

        if (hmac != other.hmac) return false
        if (authToken != other.authToken) return false
        if (nonce != other.nonce) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the three fields in the same order equals checks them, multiplying by 31 at each
        // step, so equal containers hash alike.
        var result = hmac.hashCode()
        result = 31 * result + authToken.hashCode()
        result = 31 * result + nonce.hashCode()
        return result
    }

    override fun toString(): String {
        return "AuthTokenContainer(hmac=$hmac, authToken=$authToken, nonce=$nonce)"
    }


}
