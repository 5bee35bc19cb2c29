/*
 * Passes a vehicle id straight to the web API's image-list lookup.
 */
package repository

suspend fun getVehicleImagesCoroutine(vehicleId: String) = WebApi.api.getVehicleImages(vehicleId)
