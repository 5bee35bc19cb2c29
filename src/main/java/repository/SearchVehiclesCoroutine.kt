package repository

import retrofit2.Response

class SearchVehiclesCoroutine(
    private val make: String,
    private val model: String,
    private val fromYear: Int,
    private val toYear: Int,
    private val pageNumber: Int,
    private val pageSize: Int
) {
    suspend operator fun invoke(): Response<List<WebApi.WebApiVehicle>> {
        // One page of the vehicles of this make and model built from fromYear through toYear.
        return WebApi.api.searchVehicles(WebApi.WebApiVehicleRequest(make, model, fromYear, toYear, pageNumber, pageSize))
    }
}
