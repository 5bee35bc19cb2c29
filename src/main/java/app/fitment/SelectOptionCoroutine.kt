/*
 * Searches vehicles by the option's interchange number and posts either the result or Error to the
 * options view model.
 */
package app.fitment

import app.garage.Vehicle
import app.garage.VehicleSpecTreeNode
import repository.VehicleRepository

suspend fun selectOption(
    selectedOption: VehicleSpecTreeNode,
    viewModel: FitmentOptionsViewModel
) {
    try {
        // A null interchange number throws here and is caught below, so it posts Error.
        val vehicles = VehicleRepository.searchVehicles(selectedOption.interchangeNumber!!)
        // The cast throws if the result is not an ArrayList, and that also ends in Error.
        viewModel.state.postValue(FitmentOptionsViewModel.FitmentOptionsState.VehiclesLoadedResult(vehicles as ArrayList<Vehicle>))
    } catch (e: Exception) {
        viewModel.state.postValue(FitmentOptionsViewModel.FitmentOptionsState.Error)
    }
}
