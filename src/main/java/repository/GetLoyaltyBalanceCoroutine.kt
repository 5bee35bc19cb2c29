package repository

import app.adapter.AuthTokenAdapter

suspend fun getLoyaltyBalanceCoroutine(
): Response<WebApi.LoyaltyBalanceResponse, ErrorSolper?> {

    // A missing token or user id throws; hmac, nonce and auth share one built container.
    val token = SettingsStore.authToken ?: throw IllegalArgumentException()
    val userId = SettingsStore.userId ?: throw IllegalArgumentException()
    val authTokenContainer = AuthTokenAdapter.buildAuthToken(userId, token)

    return WebApi.api.getLoyaltyBalance(
        hmac = authTokenContainer.hmac,
        nonce = authTokenContainer.nonce,
        auth = authTokenContainer.authToken
    )
}
