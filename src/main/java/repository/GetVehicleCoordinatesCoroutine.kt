/*
 * Passes a vehicle id straight to the web API's coordinates lookup.
 */
package repository

suspend fun getVehicleCoordinatesCoroutine(vehicleId: String) = WebApi.api.getVehicleCoordinates(vehicleId)
