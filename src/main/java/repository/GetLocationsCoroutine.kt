/*
 * Fetches the location list from the web API, with no authentication.
 */
package repository

suspend fun getLocationsCoroutine(
) = WebApi.api.getLocations()
