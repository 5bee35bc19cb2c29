/*
 * Fetches the user's loyalty balance as an invokable suspend function object, signing each call
 * with the stored token and user id.
 */
package repository

import app.adapter.AuthTokenAdapter
import retrofit2.Response

class GetLoyaltyBalanceCoroutine : suspend () -> Response<WebApi.LoyaltyBalanceResponse> {
  override suspend fun invoke(): Response<WebApi.LoyaltyBalanceResponse> {

    // A missing token or user id throws before any request.
    val token = SettingsStore.authToken ?: throw IllegalArgumentException()
    val userId = SettingsStore.userId ?: throw IllegalArgumentException()
    val authTokenContainer = AuthTokenAdapter.buildAuthToken(userId, token)

    return WebApi.api.getLoyaltyBalance(
        authorization = authTokenContainer.hmac,
        nonce = authTokenContainer.nonce,
        authorizationToken = authTokenContainer.authToken
    )
}
}
