package repository

import com.google.android.gms.maps.model.LatLng
import com.sylelix.pullnsave.MainApplication
import app.garage.StoreLocation
import com.sylelix.pullnsave.util.NetworkException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

/**
 * Holds the shared yard list. retrieveStoreLocations fills it from the web API, looks up
 * coordinates for each address and marks yards found in the saved exclusion set.
 */
object StoreLocationRepository {

    /**
     * With replay 1, no extra buffer and DROP_OLDEST, each tryEmit replaces the cached list, so
     * late collectors receive only the newest one.
     */
    val storeLocations = MutableSharedFlow<List<StoreLocation>>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Emits once, after every store has been converted. An HTTP error or a network error throws
     * NetworkException and emits nothing, so collectors keep the previous list.
     */
    suspend fun retrieveStoreLocations() {
        val ret = ArrayList<StoreLocation>()
        when (val apiResult = WebApi.safeApiCall { getLocationsCoroutine() }) {
            is WebApi.ApiResult.Complete -> {
               val storesList = apiResult.data
                storesList.forEach {
                    val application = MainApplication.application
                    // Space-joined lookup address: for example "12 Main St", "Springfield", "IL",
                    // "62701" gives "12 Main St Springfield IL 62701".
                    val address = String.format("%s %s %s %s", it.addr1, it.city, it.state, it.zip)
                    val storeNumber = it.astStoreNumber
                    ret.add(StoreLocation(
                        astStoreNumber = it.astStoreNumber,
                        storeRno = it.storeRno,
                        name = it.name,
                        shortName = it.shortName,
                        addr1 = it.addr1,
                        city = it.city,
                        state = it.state,
                        zip = it.zip,
                        primPhone = it.primPhone,
                        secPhone = it.secPhone,
                        fax = it.fax,
                        email = it.email,
                        webSite = it.webSite,
                        latLng = withContext(Dispatchers.IO) {
                            // The coordinate lookup runs on the IO dispatcher and is awaited
                            // inside the loop, so stores are resolved one after another.
                            GetLatLngCoroutine(application, address)()
                        },
                        // A store is excluded when its number is in the saved set of excluded yards
                        excludeFromResults = if (storeNumber != null) {
                            // The check compares the store number as a string, and a missing set
                            // counts as empty.
                            SettingsStore.prefs
                                .getStringSet("ExcludedYardList", HashSet())!!
                                .contains(storeNumber.toString())
                        } else {
                            false
                        }
                    ))
                }

                // The list is copied before it is emitted, so later changes to ret cannot alter
                // what collectors hold.
                storeLocations.tryEmit(ArrayList(ret))
            }
            is WebApi.ApiResult.HttpError -> {
                throw NetworkException()
            }
            is WebApi.ApiResult.NetworkError -> {
                throw NetworkException()
            }
        }
    }
}

/**
 * The yard list last emitted, empty before the first load. Setting it emits the list to every
 * collector, even when it equals the last one (the yard filter changes the items in place).
 */
var MutableSharedFlow<List<StoreLocation>>.value: List<StoreLocation>
    get() = replayCache.firstOrNull() ?: emptyList()
    set(list) {
        tryEmit(list)
    }
