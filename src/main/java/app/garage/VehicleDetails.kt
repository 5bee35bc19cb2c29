package app.garage

/**
 * A yard vehicle as the web API describes it: a [Vehicle] with its stock details and no model
 * year range.
 */
typealias VehicleDetails = Vehicle

fun VehicleDetails(
    make: String,
    model: String,
    year: Int?,
    astStoreNumber: Int?,
    vehicleRNumber: Int?,
    stockId: String?,
    receivedDateTime: String?,
    vin: String?,
    color: String?,
    transmissionDescription: String?,
    engineDescription: String?,
    yardRow: Int?
): VehicleDetails = Vehicle(
    make, model, null, null, year, astStoreNumber, vehicleRNumber, stockId, receivedDateTime, vin,
    color, transmissionDescription, engineDescription, yardRow
)
