/*
 * Requests the coordinates for the vehicle's stock id and sets the view model's location only when
 * the call succeeds with both latitude and longitude present.
 */
package app.fitment

import app.garage.Vehicle
import com.google.android.gms.maps.model.LatLng
import repository.WebApi
import repository.WebApi.ApiResult
import repository.getVehicleCoordinatesCoroutine

/**
 * Retrieves the vehicle's coordinates and publishes them to the view model.
 */
object FitmentVehicleLocationLoader {

    suspend fun load(
        form: Vehicle,
        viewModel: FitmentVehicleViewModel,
    ) {
        val stockId = form.stockId
        // A missing or empty stock id returns before any request.
        if (stockId.isNullOrEmpty()) return
        when (val result = WebApi.safeApiCall { getVehicleCoordinatesCoroutine(stockId) }) {
            is ApiResult.Complete -> {
                val coordinate = result.data
                val latitude = coordinate.latitude
                val longitude = coordinate.longitude
                // If either value is null, or the call fails, location keeps its previous value.
                if (latitude != null && longitude != null) {
                    viewModel.location.value = LatLng(latitude, longitude)
                }
            }
            is ApiResult.HttpError, is ApiResult.NetworkError -> Unit
        }
    }
}
