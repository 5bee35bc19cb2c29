package repository

import app.adapter.AuthTokenAdapter

suspend fun deleteVehicleFromGarageCoroutine(
    vehicleId: Int
): Response<String, ErrorSolper?> {

    // Both stored values must be set; a missing one throws IllegalArgumentException before any
    // request.
    val token = SettingsStore.authToken ?: throw IllegalArgumentException()
    val userId = SettingsStore.userId ?: throw IllegalArgumentException()
    val authTokenContainer = AuthTokenAdapter.buildAuthToken(userId, token)

    return WebApi.api.deleteGarageVehicle(
        hmac = authTokenContainer.hmac,
        nonce = authTokenContainer.nonce,
        auth = authTokenContainer.authToken,
        vehicleId = vehicleId
    )
}
