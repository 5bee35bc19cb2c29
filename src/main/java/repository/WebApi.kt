package repository

import app.garage.GarageVehicle
import app.garage.VehicleDetails
import com.google.gson.annotations.SerializedName
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * A RetroFit based API client for accessing the web API.
 *
 */
object WebApi {
    /**
     * Login body. The password goes out as plain JSON in the POST body, under the key "password".
     */
    data class WebApiLoginRequest (
        @SerializedName("username")
        val username: String,
        @SerializedName("password")
        val password: String
    )

    /**
     * A response from the web API after logging into an account.
     *
     * @property id The id of the logged in account.
     * @property username The username of the logged in account.
     * @property firstName First name of the account holder.
     * @property lastName Last name of the account holder.
     * @property accountLocked Indicates whether the account has been locked.
     * @property authToken An authentication token for use in future requests.
     *
     */
    data class WebApiLoginResponse (
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("username")
        var username: String? = null,
        @SerializedName("firstName")
        var firstName: String,
        @SerializedName("lastName")
        var lastName: String,
        @SerializedName("accountLocked")
        var accountLocked: Boolean? = null,
        @SerializedName("authorizationToken")
        var authToken: String? = null
    )

    /**
     * Body for createAccount. All four values are required and are sent as given, with no trimming
     * or checks here.
     */
    data class WebApiCreateAccountRequest (
        @SerializedName("username")
        val username: String,
        @SerializedName("firstName")
        val firstName: String,
        @SerializedName("lastName")
        val lastName: String,
        @SerializedName("password")
        val password: String
    )

    /**
     * Gson fills these fields reflectively and does not check Kotlin nullability. firstName and
     * lastName therefore hold whatever the JSON carries, and null if the key is absent.
     */
    data class WebApiCreateAccountResponse (
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("username")
        var username: String? = null,
        @SerializedName("firstName")
        var firstName: String,
        @SerializedName("lastName")
        var lastName: String,
        @SerializedName("accountLocked")
        var accountLocked: Boolean? = null,
        @SerializedName("lastLoginDateTime")
        var lastLoginDateTime: Long? = null,
        @SerializedName("authorizationToken")
        var authToken: String? = null
    )

    /**
     * Only the JSON keys named in SerializedName are mapped. Every field is nullable so that
     * missing keys stay null until toVehicle checks them.
     */
    data class WebApiGarageVehicle (
        @SerializedName("id")
        var id: Int? = null,
        @SerializedName("make")
        var make: String? = null,
        @SerializedName("model")
        var model: String? = null,
        @SerializedName("yearBegin")
        var yearBegin: Int? = null,
        @SerializedName("yearEnd")
        var yearEnd: Int? = null
    ) {
        /**
         * Converts a web api vehicle to a garage vehicle.
         *
         * @param inventoryCount The current number of pre-owned vehicles in inventory whose year, make, and model match
         * this vehicle.
         *
         * @exception IllegalArgumentException A required value is missing / null.
         *
         * @return A converted garage vehicle.
         *
         */
        fun toVehicle(inventoryCount: Int): GarageVehicle = GarageVehicle(
            id?: throw IllegalArgumentException(),
            yearBegin ?: yearEnd ?: throw IllegalArgumentException(),
            yearEnd ?: yearBegin ?: throw IllegalArgumentException(),
            inventoryCount,
            make?: throw IllegalArgumentException(),
            model?: throw IllegalArgumentException()
        )
    }

    /**
     * Body for insertGarageVehicle. The keys yearBegin and yearEnd match WebApiGarageVehicle, so a
     * vehicle can be sent back with the years it was read with.
     */
    data class WebApiInsertVehicleRequest (
        @SerializedName("make")
        val make: String,
        @SerializedName("model")
        val model: String,
        @SerializedName("yearBegin")
        val yearBegin: Int,
        @SerializedName("yearEnd")
        val yearEnd: Int
    )

    /**
     * Represents the balance for a single loyalty point balance on a user's loyalty account.
     *
     * @property amount The amount of loyalty points/value in this collection of loyalty points.
     * @property balanceType The type of currency this balance represents.
     * @property balanceCode The type of loyalty points this balance represents.
     *
     */
    data class LoyaltyBalance (
        @SerializedName("amount")
        var amount: Float? = null,
        @SerializedName("balanceType")
        var balanceType: String? = null,
        @SerializedName("balanceCode")
        var balanceCode: String? = null
    )

    /**
     * Customer information for a loyalty account.
     *
     * @property firstName The first name of the loyalty card holder.
     * @property mobilePhone The loyalty account's mobile phone number.
     *
     */
    data class LoyaltyCustomer (
        @SerializedName("firstName")
        var firstName: String? = null,
        @SerializedName("mobilePhone")
        var mobilePhone: String? = null
    )

    /**
     * A collection of loyalty points associated with a single card.
     *
     * @property balances The balances of loyalty points in the collection of points.
     * @property cardNumber The card number of the loyalty account.
     * @property customer The holder of the loyalty account.
     *
     */
    data class LoyaltyCard (
        @SerializedName("balances")
        var balances: List<LoyaltyBalance>? = null,
        @SerializedName("cardNumber")
        var cardNumber: String? = null,
        @SerializedName("customer")
        var customer: LoyaltyCustomer? = null
    )

    /**
     * The balances of loyalty points associated with the provided loyalty account numbers.
     *
     * @property cards The collections of loyalty points associated with the provided account numbers.
     * @property success Indicates whether the request was successful.
     * @property requestRef A reference for the request.
     * @property usedCache Indicates whether the results were cached.
     *
     */
    data class LoyaltyBalanceResponse (
        @SerializedName("cards")
        var cards: List<LoyaltyCard>? = null,
        @SerializedName("success")
        var success: Boolean? = null,
        @SerializedName("requestRef")
        var requestRef: String? = null,
        @SerializedName("usedCache")
        var usedCache: Boolean? = null
    )

    /**
     * Body for searchApplicationInterchange. partType is sent as an Int here but comes back as a
     * String in each result.
     */
    data class WebApiSearchApplicationInterchangeRequest (
        @SerializedName("modelName")
        val modelName: String,
        @SerializedName("manufactureName")
        val manufactureName: String,
        @SerializedName("beginYear")
        val beginYear: Int,
        @SerializedName("partType")
        val partType: Int
    )

    /**
     * Every field is nullable, so a result missing any key still parses and that field is left
     * null.
     */
    data class WebApiSearchApplicationInterchangeResult (
        @SerializedName("indexListId")
        var indexListId: Int? = null,
        @SerializedName("seqNbr")
        var seqNbr: Int? = null,
        @SerializedName("treeLevel")
        var treeLevel: Int? = null,
        @SerializedName("application")
        var application: String? = null,
        @SerializedName("partType")
        var partType: String? = null,
        @SerializedName("intchNbr")
        var intchNbr: String? = null,
        @SerializedName("alphaExtension")
        var alphaExtension: String? = null,
        @SerializedName("lrFlag")
        var lrFlag: String? = null,
        @SerializedName("interchangeNumber")
        var interchangeNumber: String? = null
    )

    /**
     * zip is read as Int, so a leading zero is lost: 02134 is held as 2134.
     */
    data class WebApiStoreLocation (
        @SerializedName("astStoreNumber")
        var astStoreNumber: Int? = null,
        @SerializedName("storeRno")
        var storeRno: Int? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("shortName")
        var shortName: String? = null,
        @SerializedName("addr1")
        var addr1: String? = null,
        @SerializedName("city")
        var city: String? = null,
        @SerializedName("state")
        var state: String? = null,
        @SerializedName("zip")
        var zip: Int? = null,
        @SerializedName("primPhone")
        var primPhone: String? = null,
        @SerializedName("secPhone")
        var secPhone: String? = null,
        @SerializedName("fax")
        var fax: String? = null,
        @SerializedName("email")
        var email: String? = null,
        @SerializedName("webSite")
        var webSite: String? = null
    )

    /**
     * Only make and model get a fallback in toVehicleDetails, where null becomes "". Every other
     * field is passed on as it is, null included.
     */
    data class WebApiVehicle (
        @SerializedName("astStoreNumber")
        var astStoreNumber: Int? = null,
        @SerializedName("vehicleRno")
        var vehicleRno: Int? = null,
        @SerializedName("storeRno")
        var storeRno: Int? = null,
        @SerializedName("stockId")
        var stockId: String? = null,
        @SerializedName("rcvdDtTm")
        var rcvdDtTm: String? = null,
        @SerializedName("vin")
        var vin: String? = null,
        @SerializedName("year")
        var year: Int? = null,
        @SerializedName("make")
        var make: String? = null,
        @SerializedName("model")
        var model: String? = null,
        @SerializedName("color")
        var color: String? = null,
        @SerializedName("transmissionDesc")
        var transmissionDesc: String? = null,
        @SerializedName("engineDesc")
        var engineDesc: String? = null,
        @SerializedName("yardRow")
        var yardRow: Int? = null
    ) {
        /**
         * Converts a web api vehicle to a vehicle details vehicle.
         *
         * @return A converted vehicle details vehicle.
         *
         */
        fun toVehicleDetails(): VehicleDetails = VehicleDetails(
            make?: "",
            model?: "",
            year = year,
            astStoreNumber = astStoreNumber,
            vehicleRNumber = vehicleRno,
            stockId = stockId,
            receivedDateTime = rcvdDtTm,
            vin = vin,
            color = color,
            transmissionDescription = transmissionDesc,
            engineDescription = engineDesc,
            yardRow = yardRow
        )
    }

    /**
     * One image, held as a Base64 string. getVehicleImage returns one of these, and
     * getVehicleImages returns a list.
     */
    data class WebApiVehicleImage (
        @SerializedName("imageBase64")
        var imageBase64: String? = null
    )

    /**
     * latitude and longitude stay null when the reply lacks them, so callers need a check before
     * placing a marker.
     */
    data class WebApiVehicleCoordinate (
        @SerializedName("stockId")
        var stockId: String? = null,
        @SerializedName("latitude")
        var latitude: Double? = null,
        @SerializedName("longitude")
        var longitude: Double? = null
    )

    /**
     * This body uses the keys yearStart and yearEnd, not yearBegin. The names must match what
     * v1/Vehicles/Search expects. pageNumber and pageSize are passed through unchecked.
     */
    data class WebApiVehicleRequest (
        @SerializedName("make")
        val make: String,
        @SerializedName("model")
        val model: String,
        @SerializedName("yearStart")
        val yearStart: Int,
        @SerializedName("yearEnd")
        val yearEnd: Int,
        @SerializedName("pageNumber")
        val pageNumber: Int,
        @SerializedName("pageSize")
        val pageSize: Int
    )

    /**
     * A RetroFit interface which represents the web API.
     *
     */
    interface Api {
        /**
         * Add a loyalty card to a user's account.
         *
         * @param authorization If logged in, the user's username. Otherwise, the web api user's username.
         * @param nonce The request nonce.
         * @param authorizationToken If logged in, the user's authentication token. Otherwise, the web api user's authentication token.
         * @param loyaltyPhoneNumber The phone number associated with the loyalty account.
         *
         * @return A response without a body.
         *
         */
        @GET("/v1/Loyalty/Card/Add/{phoneNumber}")
        suspend fun addLoyaltyCard(
            @Header("pnsauthorization") authorization: String,
            @Header("pnsnonce") nonce: String,
            @Header("pnsauthorizationtoken") authorizationToken: String,
            @Path("phoneNumber") loyaltyPhoneNumber: String,
        ): Response<Void>

        /**
         * Add a vehicle to a registered user's garage.
         *
         * @param authorization The user's username.
         * @param nonce The request nonce.
         * @param authorizationToken The user's authentication token.
         * @param request A web api garage vehicle.
         *
         * @return A response without a body.
         *
         */
        @POST("/v1/Garage/Insert")
        suspend fun insertGarageVehicle(
            @Header("pnsauthorization") authorization: String,
            @Header("pnsnonce") nonce: String,
            @Header("pnsauthorizationtoken") authorizationToken: String,
            @Body request: WebApiInsertVehicleRequest
        ): Response<Void>

        /**
         * Create a web API account.
         *
         * @param request A web api create account request.
         *
         * @return A web api create account response.
         *
         */
        @POST("v1/Account/Create")
        suspend fun createAccount(@Body request: WebApiCreateAccountRequest): Response<WebApiCreateAccountResponse>

        /**
         * Removes the vehicle with the given id from the user's garage.
         *
         * @param authorization The user's username.
         * @param nonce The request nonce.
         * @param authorizationToken The user's authentication token.
         * @param vehicleId The id of the vehicle to remove.
         *
         * @return A response without a body.
         *
         */
        @DELETE("/v1/Garage/Delete/{vehicleId}")
        suspend fun deleteGarageVehicle(
            @Header("pnsauthorization") authorization: String,
            @Header("pnsnonce") nonce: String,
            @Header("pnsauthorizationtoken") authorizationToken: String,
            @Path("vehicleId") vehicleId: Int
        ): Response<Void>

        /**
         * Gets the list of garage vehicles associated with the logged in user.
         *
         * @param authorization The user's username.
         * @param nonce The request nonce.
         * @param authorizationToken The user's authentication token.
         *
         * @return A list of garage vehicles associated with the logged in user.
         *
         */
        @GET("/v1/Garage/Vehicles")
        suspend fun getGarageVehicles(
            @Header("pnsauthorization") authorization: String,
            @Header("pnsnonce") nonce: String,
            @Header("pnsauthorizationtoken") authorizationToken: String
        ): Response<List<WebApiGarageVehicle>>

        /**
         * Get a list of vehicles that fit a given interchange part number.
         *
         * @param intchNbr The part number of interest.
         *
         * @return A list of vehicles fitting the provided interchange part number.
         *
         */
        @GET("/v1/Fitment/Models/{intchNbr}")
        suspend fun getFitmentModels(
            @Path("intchNbr") intchNbr: String
        ): Response<List<WebApiVehicle>>

        /**
         * Get loyalty balances for the logged in user's account.
         *
         * @param authorization If logged in, the user's username. Otherwise, the web api user's username.
         * @param nonce The request nonce.
         * @param authorizationToken If logged in, the user's authentication token. Otherwise, the web api user's authentication token.
         *
         * @return The loyalty balances of the user's account.
         *
         */
        @GET("/v1/Loyalty/Card/Balance")
        suspend fun getLoyaltyBalance(
            @Header("pnsauthorization") authorization: String,
            @Header("pnsnonce") nonce: String,
            @Header("pnsauthorizationtoken") authorizationToken: String
        ): Response<LoyaltyBalanceResponse>

        /**
         * Get information about all store locations.
         *
         * @return Information about all store locations.
         *
         */
        @GET("v1/Locations/All")
        suspend fun getLocations(): Response<List<WebApiStoreLocation>>

        /**
         * Get the primary image of a vehicle associated with a given stock id.
         *
         * @param stockId The stock id of the vehicle.
         *
         * @return Returns the primary image of a vehicle associated with a given stock id.
         *
         */
        @GET("/v1/Vehicles/Image/StockId/{stockId}")
        suspend fun getVehicleImage(@Path("stockId") stockId: String): Response<WebApiVehicleImage>

        /**
         * Get the images of a vehicle associated with a given stock id.
         *
         * @param stockId The stock id of the vehicle.
         *
         * @return The images of a vehicle associated with a given stock id.
         *
         */
        @GET("/v1/Vehicles/Images/StockId/{stockId}")
        suspend fun getVehicleImages(@Path("stockId") stockId: String): Response<List<WebApiVehicleImage>>

        /**
         * Get the store coordinates for the vehicle associated with the given stock id.
         *
         * @param stockId The stock id of the vehicle.
         *
         * @returns The store coordinates for the vehicle associated with the given stock id.
         *
         */
        @GET("/v1/Vehicles/Coordinates/StockId/{stockId}")
        suspend fun getVehicleCoordinates(@Path("stockId") stockId: String): Response<WebApiVehicleCoordinate>

        /**
         * Validates a loyalty code.
         *
         * @param authorization If logged in, the user's username. Otherwise, the web api user's username.
         * @param nonce The request nonce.
         * @param authorizationToken If logged in, the user's authentication token. Otherwise, the web api user's authentication token.
         * @param code A loyalty code to validate.
         *
         * @return A response without a body.
         *
         */
        @GET("/v1/Loyalty/Validate/Code/{code}")
        suspend fun validateLoyaltyCode(
            @Header("pnsauthorization") authorization: String,
            @Header("pnsnonce") nonce: String,
            @Header("pnsauthorizationtoken") authorizationToken: String,
            @Path("code") code: String
        ): Response<Void>

        /**
         * Login into a web API account.
         *
         * @param request A web api login request.
         *
         * @return A web api login response.
         *
         */
        @POST("v1/Account/Login")
        suspend fun login(@Body request: WebApiLoginRequest): Response<WebApiLoginResponse>

        /**
         * Search for inventory vehicles using year, make, and model.
         *
         * @param request A web api vehicle request.
         *
         * @return A list of inventory vehicles matching the provided search criteria.
         *
         */
        @POST("v1/Vehicles/Search")
        suspend fun searchVehicles(@Body request: WebApiVehicleRequest): Response<List<WebApiVehicle>>

        /**
         * Finds interchangeable parts given a model, manufacturer, begin year and part type.
         *
         * @param request A search interchange request.
         *
         * @return A list of matching interchange results.
         *
         */
        @POST("/v1/Fitment/SearchApplicationInterchange")
        suspend fun searchApplicationInterchange(
            @Body request: WebApiSearchApplicationInterchangeRequest
        ): Response<List<WebApiSearchApplicationInterchangeResult>>
    }

    //Instantiate the RetroFit API
    val api: Api = Retrofit.Builder()
        .baseUrl("https://app.salvageyard.example")
        .addConverterFactory(GsonConverterFactory.create())
        .client(
            OkHttpClient.Builder()
                .cache(null)
                .addNetworkInterceptor(
                    // Network interceptor built from its configuration builder
                    com.appmattus.certificatetransparency.certificateTransparencyInterceptor()
                )
                .addInterceptor(AuthInterceptor())
                .build()
        )
        .build()
        .create(Api::class.java)

    /**
     * Interceptor which clears preferences if unauthorized.
     *
     */
    private class AuthInterceptor : Interceptor {
        /**
         * Clear preferences if the server responds with an Unauthorized Error Code.
         *
         * @param chain A chain of interceptors.
         *
         * @return The intercepted response.
         *
         */
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            // This is added with addInterceptor, so it runs once per call and sees the final
            // response after redirects and after the network interceptor has handled it.
            val response: okhttp3.Response = chain.proceed(chain.request())
            // Only 401 is acted on. Other codes, including 403, pass through and leave the stored
            // session intact.
            when (response.code) {
                // This applies to every endpoint, including login and the unauthenticated ones.
                // Any 401 wipes the stored session.
                401 -> {
                    SettingsStore.setEmail(null)
                    SettingsStore.setFirstName(null)
                    SettingsStore.setLastName(null)

                    SettingsStore.setUserId(null)
                    SettingsStore.setAuthToken(null)
                    // apply() writes to disk asynchronously, but later reads of prefs already see
                    // false.
                    SettingsStore.prefs.edit().putBoolean("LoyaltyConnected", false).apply()
                }
            }
            // The response is returned unchanged even after a 401. The caller still receives the
            // 401 and maps it to HttpError(401), and the body is left unread for it.
            return response
        }
    }

    /**
     * A sealed class representing the result of a RetroFit call.
     *
     */
    sealed class ApiResult<out T> {
        /**
         * A class representing the completed result of a RetroFit call.
         *
         * @param value The value returned from the calling method.
         *
         */
        data class Complete<T>(val value: T): ApiResult<T>()

        /**
         * A class representing an HTTP error which occurred during a RetroFit call.
         *
         * @param code The HTTP code of the HTTP error.
         *
         */
        data class HttpError(val code: Int): ApiResult<Nothing>()

        /**
         * A class representing a network error which occurred during a RetroFit call.
         *
         * @param exception The exception that occurred from the network.
         *
         */
        data class NetworkError(val exception: Exception): ApiResult<Nothing>()
    }

    /**
     * A sealed class representing the result of an empty RetroFit call.
     *
     */
    sealed class ApiEmptyResult {
        /**
         * A class representing the empty result of a RetroFit call.
         *
         */
        object Empty: ApiEmptyResult()

        /**
         * A class representing an HTTP error which occurred during a RetroFit call.
         *
         * @param code The HTTP code of the HTTP error.
         *
         */
        data class HttpError(val code: Int): ApiEmptyResult()

        /**
         * A class representing a network error which occurred during a RetroFit call.
         *
         * @param exception The exception that occurred from the network.
         *
         */
        data class NetworkError(val exception: Exception): ApiEmptyResult()
    }

    /**
     * Safely executes a RetroFit call in a coroutine.
     *
     * @param call The RetroFit API method to call.
     *
     */
    suspend fun <T> safeApiCall(call: suspend () -> Response<T>): ApiResult<T> = try {
        // Any exception thrown by the call or by Gson while parsing the body lands in the catch
        // below. That includes CancellationException, which is an Exception, so a cancelled
        // coroutine comes back as NetworkError instead of rethrowing.
        val response = call()
        if (response.isSuccessful) {
            // A 2xx reply with no body, such as 204, still becomes HttpError carrying that success
            // code. So HttpError does not always mean a non-2xx status.
            response.body()?.let {
                ApiResult.Complete(it)
            }?: ApiResult.HttpError(response.code())
        } else ApiResult.HttpError(response.code())
    } catch (exception: Exception) {
        // Every failure that produced no HTTP status ends up here, whether it came from I/O, a
        // timeout or JSON parsing.
        ApiResult.NetworkError(exception)
    }

    /**
     * Safely executes a RetroFit call, with no response, in a coroutine.
     *
     * @param call The RetroFit API method to call.
     *
     */
    suspend fun safeEmptyApiCall(call: suspend () -> Response<Void>): ApiEmptyResult = try {
        // The body is typed Void and never read, so only the status code decides the result.
        val response = call()
        // Any 2xx counts as Empty, with or without a body. Anything else becomes HttpError with
        // the status code.
        if (response.isSuccessful) {
            ApiEmptyResult.Empty
        } else ApiEmptyResult.HttpError(response.code())
    } catch (exception: Exception) {
        // Any exception from the call becomes NetworkError, including cancellation, as in
        // safeApiCall.
        ApiEmptyResult.NetworkError(exception)
    }
}
