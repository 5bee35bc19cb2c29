/*
 * Lists the vehicles in the user's garage, signing the request with a container built from
 * SettingsStore's token and user id.
 */
package repository

import app.adapter.AuthTokenAdapter
import retrofit2.Response

/**
 * Like the other garage calls, needs the stored token and user id.
 */
suspend fun getVehiclesInGarageCoroutine(
): Response<List<WebApi.WebApiGarageVehicle>> {

    // A null token or user id throws IllegalArgumentException, so this function never sends the
    // request without both.
    val token = SettingsStore.authToken ?: throw IllegalArgumentException()
    val userId = SettingsStore.userId ?: throw IllegalArgumentException()
    val authTokenContainer = AuthTokenAdapter.buildAuthToken(userId, token)

    return WebApi.api.getGarageVehicles(
        authorization = authTokenContainer.hmac,
        nonce = authTokenContainer.nonce,
        authorizationToken = authTokenContainer.authToken
    )
}
