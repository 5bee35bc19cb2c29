/*
 * Passes a vehicle id straight to the web API's single-image lookup.
 */
package repository

suspend fun getVehicleImageCoroutine(vehicleId: String) = WebApi.api.getVehicleImage(vehicleId)
