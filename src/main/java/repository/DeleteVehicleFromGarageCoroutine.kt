/*
 * Deletes one garage vehicle by id through the web API, signing the call with the stored token and
 * user id.
 */
package repository

import app.adapter.AuthTokenAdapter
import retrofit2.Response

suspend fun deleteVehicleFromGarageCoroutine(
    vehicleId: Int
): Response<Void> {

    // Either value missing throws IllegalArgumentException before any network request is made.
    val token = SettingsStore.authToken ?: throw IllegalArgumentException()
    val userId = SettingsStore.userId ?: throw IllegalArgumentException()
    val authTokenContainer = AuthTokenAdapter.buildAuthToken(userId, token)

    return WebApi.api.deleteGarageVehicle(
        authorization = authTokenContainer.hmac,
        nonce = authTokenContainer.nonce,
        authorizationToken = authTokenContainer.authToken,
        vehicleId = vehicleId
    )
}
