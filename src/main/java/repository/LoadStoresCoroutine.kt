package repository

import retrofit2.Response

class LoadStoresCoroutine(private val query: String) {
    /**
     * The yard vehicles that carry the part with this interchange number.
     */
    suspend operator fun invoke(): Response<List<WebApi.WebApiVehicle>> {
        return WebApi.api.getFitmentModels(query)
    }
}
