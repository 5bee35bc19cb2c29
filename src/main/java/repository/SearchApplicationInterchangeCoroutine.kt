package repository

/**
 * origin is sent as applicationId; the paging values pass through unchanged.
 */
suspend fun searchApplicationInterchangeCoroutine(
    origin: String,
    destination: String,
    pageIndex: Int,
    pageSize: Int
) = WebApi.api.searchApplicationInterchange(
    request = WebApi.SearchInterchangeRequest(
        applicationId = origin,
        destination = destination,
        pageIndex = pageIndex,
        pageSize = pageSize
    )
)
