package repository

import app.adapter.AuthTokenAdapter

/**
 * Unlike sibling calls, the list may be null and the ErrorSolper is non-null.
 */
suspend fun getVehiclesInGarageCoroutine(
): Response<ArrayList<WebApi.GarageVehicle>?, ErrorSolper> {

    val token = SettingsStore.authToken ?: throw IllegalArgumentException()
    val userId = SettingsStore.userId ?: throw IllegalArgumentException()
    val authTokenContainer = AuthTokenAdapter.buildAuthToken(userId, token)

    return WebApi.api.getGarageVehicles(
        hmac = authTokenContainer.hmac,
        nonce = authTokenContainer.nonce,
        auth = authTokenContainer.authToken
    )
}
