package repository

import app.adapter.AuthTokenAdapter

/**
 * plateNumber is sent as licensePlate and garageId as gsgId in the request.
 */
suspend fun insertVehicleInGarageCoroutine(
    plateNumber: String,
    vehicleName: String,
    garageId: Int,
    slotNumber: Int
): Response<WebApi.InsertVehicleByPlatePoneResponse, ErrorSolper?> {

    // Throws IllegalArgumentException if no token or user id is stored, before any request.
    val token = SettingsStore.authToken ?: throw IllegalArgumentException()
    val userId = SettingsStore.userId ?: throw IllegalArgumentException()
    val authTokenContainer = AuthTokenAdapter.buildAuthToken(userId, token)

    return WebApi.api.insertGarageVehicle(
        hmac = authTokenContainer.hmac,
        nonce = authTokenContainer.nonce,
        auth = authTokenContainer.authToken,
        request = WebApi.InsertVehicleRequest(
            licensePlate = plateNumber,
            vehicleName = vehicleName,
            gsgId = garageId,
            slotNumber = slotNumber
        )
    )
}
