/*
 * Hands a make, model and year range to the repository to add a vehicle to the garage.
 */
package app.fitment

import repository.VehicleRepository

suspend fun addToGarageCoroutine(
    queryMake: String,
    queryModel: String,
    yearBegin: Int,
    yearEnd: Int )
{
    // Any exception is caught and dropped.
    try {
        // Add vehicle to customer's garage
        VehicleRepository.addVehicleToGarage(
            queryMake,
            queryModel,
            yearBegin,
            yearEnd,
        )
    } catch (e: Exception) {
    }
}
