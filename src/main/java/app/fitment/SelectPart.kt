/*
 * Loads the spec tree for a vehicle and part, then moves the view model's state to Error, a
 * vehicle list or a set of options. The choice depends on how many children the tree has and
 * whether a lone child carries an interchange number. Each search branch sets Ready first, and a
 * failed search falls back to Idle rather than Error.
 */
package app.fitment

import app.garage.Vehicle
import app.garage.VehiclePart
import repository.VehicleRepository
import app.fitment.FitmentPartViewModel.FitmentPartState

// The part view model's state, under the name the steps below set.
private val FitmentPartViewModel._state get() = state

internal suspend fun FitmentPartViewModel.performSelectPart(vehicle: Vehicle, part: VehiclePart) {
    try {
        val tree = VehicleRepository.getVehicleSpecTree(vehicle, part)

        // A null tree ends the call with Error, before any branch is tried.
        if (tree == null) {
            _state.value = FitmentPartState.Error
            return
        }

        when {
            // No specs at all - skip straight to vehicle list
            tree.children.isEmpty() -> {
                _state.value = FitmentPartState.Ready
                try {
                    // Both year bounds get vehicleYear, so the search spans a single year.
                    val vehicles = VehicleRepository.searchVehiclesPaged(
                        make = vehicleMake,
                        model = vehicleModel,
                        startYear = vehicleYear,
                        endYear = vehicleYear
                    )
                    _state.value = FitmentPartState.VehiclesLoaded(vehicles)
                } catch (e: Exception) {
                    _state.value = FitmentPartState.Idle
                }
            }

            // Single interchange part number - fetch vehicles immediately
            tree.children.size == 1 && !tree.children[0].interchangeNumber.isNullOrEmpty() -> {
                _state.value = FitmentPartState.Ready
                try {
                    // The when condition already ruled out null and empty, so this !! cannot
                    // throw.
                    val partNumber = tree.children[0].interchangeNumber!!
                    val vehicles = VehicleRepository.searchVehicles(partNumber)
                    _state.value = FitmentPartState.VehiclesLoaded(vehicles)
                } catch (e: Exception) {
                    _state.value = FitmentPartState.Idle
                }
            }

            // Several options, or one without an interchange number - show selection UI
            else -> {
                _state.value = FitmentPartState.OptionsSelected(
                    make = vehicleMake,
                    model = vehicleModel,
                    year = vehicleYear,
                    part = part,
                    options = tree.children
                )
            }
        }

    } catch (e: Exception) {
        // Only failures outside the two inner searches reach here, such as a throwing spec-tree
        // fetch.
        _state.value = FitmentPartState.Error
    }
}
