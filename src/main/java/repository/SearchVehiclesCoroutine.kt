package repository

class SearchVehiclesCoroutine(
    private val make: String,
    private val model: String,
    private val fromYear: Int,
    private val toYear: Int,
    private val minPrice: Int,
    private val maxPrice: Int
) {
    suspend operator fun invoke(): Response<VehicleResponse> {
        // The request takes the years and prices first, then make and model.
        return WebApi.api.searchVehicles(WebApi.VehicleRequest(fromYear, toYear, minPrice, maxPrice, make, model))
    }
}
