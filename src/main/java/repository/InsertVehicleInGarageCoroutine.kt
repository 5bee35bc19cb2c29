/*
 * Adds a make, model and year range to the user's garage, signed like the other garage calls with
 * the stored token and user id.
 */
package repository

import app.adapter.AuthTokenAdapter
import retrofit2.Response

/**
 * The years are sent as given; a single model year has equal yearBegin and yearEnd.
 */
suspend fun insertVehicleInGarageCoroutine(
    make: String,
    model: String,
    yearBegin: Int,
    yearEnd: Int
): Response<Void> {

    // Both values must be set, or IllegalArgumentException is thrown before the request is built.
    val token = SettingsStore.authToken ?: throw IllegalArgumentException()
    val userId = SettingsStore.userId ?: throw IllegalArgumentException()
    val authTokenContainer = AuthTokenAdapter.buildAuthToken(userId, token)

    return WebApi.api.insertGarageVehicle(
        authorization = authTokenContainer.hmac,
        nonce = authTokenContainer.nonce,
        authorizationToken = authTokenContainer.authToken,
        request = WebApi.WebApiInsertVehicleRequest(
            make = make,
            model = model,
            yearBegin = yearBegin,
            yearEnd = yearEnd
        )
    )
}
