package repository

class LoadStoresCoroutine(private val query: String) {
    /**
     * Returns the raw body unparsed, along with the HTTP status.
     */
    suspend operator fun invoke(): Response<ResponseBody> {
        return WebApi.api.getFitmentModels(query)
    }
}
