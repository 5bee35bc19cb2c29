/*
 * Sends the loyalty code to the web API with credentials built from the stored user id and auth
 * token, throwing IllegalArgumentException before any call when either is missing.
 */
package repository

import app.adapter.AuthTokenAdapter
import retrofit2.Response

class ValidateLoyaltyCodeCoroutine(
    private val loyaltyCode: String
) {
    suspend operator fun invoke(): Response<Void> {
        val authToken = SettingsStore.getAuthToken() ?: throw IllegalArgumentException()
        val userId = SettingsStore.getUserId() ?: throw IllegalArgumentException()
        val account = AuthTokenAdapter.buildAuthToken(userId, authToken)
        return WebApi.api.validateLoyaltyCode(account.hmac, account.nonce, account.authToken, loyaltyCode)
    }
}
