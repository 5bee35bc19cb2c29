package app.ui.vehicles

import app.ui.vehicles.VehicleYearViewModel as VehicleYearEndViewModel
import repository.VehicleRepository

internal suspend fun VehicleYearEndViewModel.selectVehicleYear(year: Int) {
    try {
        // The search covers the stored start year through the year just chosen, for the current
        // make and model.
        val vehicles = VehicleRepository.searchVehiclesPaged(
            make = vehicleMake,
            model = vehicleModel,
            startYear = vehicleYearStart,
            endYear = year,
        )
        state.value = VehicleYearEndViewModel.VehicleYearState.VehiclesTransition(year, vehicles)
    } catch (e: Exception) {
        // Any failure of the search puts the screen in ErrorState, which shows the error dialog.
        state.value = VehicleYearEndViewModel.VehicleYearState.ErrorState
    }
}
