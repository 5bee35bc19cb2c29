package repository

import app.garage.Vehicle
import app.garage.VehiclePart
import com.sylelix.pullnsave.testing.FakeAndroidKeyStore
import com.sylelix.pullnsave.testing.WebApiStub
import com.sylelix.pullnsave.util.NetworkException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class RepositoriesAgainstStubTest {

    @Before
    fun startStub() {
        FakeAndroidKeyStore.install()
        WebApiStub.start()
    }

    /** A new account, stored as the session the way the login screen stores it. */
    private fun newSession(): WebApi.WebApiCreateAccountResponse = runBlocking {
        val created = WebApi.safeApiCall(CreateAccountCoroutine("${UUID.randomUUID()}@example.com", "pw", "Ana", "Ruiz"))
        (created as WebApi.ApiResult.Complete).response.also {
            SettingsStore.userId = it.id
            SettingsStore.authToken = it.authToken
        }
    }

    @Test
    fun loginChecksThePasswordAndCreatedAccountsLogIn() = runBlocking {
        assertEquals(WebApi.ApiResult.HttpError(401), WebApi.safeApiCall(LoginCoroutine("sam@example.com", "wrong")))
        val login = WebApi.safeApiCall(LoginCoroutine("sam@example.com", "wrench-42")) as WebApi.ApiResult.Complete
        assertEquals("Sam", login.data.firstName)
        assertTrue(login.data.authToken!!.isNotEmpty())

        val name = "${UUID.randomUUID()}@example.com"
        val created = WebApi.safeApiCall(CreateAccountCoroutine(name, "pw", "Ana", "Ruiz")) as WebApi.ApiResult.Complete
        assertEquals(name, created.response.username)
        assertTrue(WebApi.safeApiCall(LoginCoroutine(name, "pw")) is WebApi.ApiResult.Complete)
        assertEquals(WebApi.ApiResult.HttpError(409), WebApi.safeApiCall(CreateAccountCoroutine(name, "pw", "Ana", "Ruiz")))
    }

    @Test
    fun garageAddsListsWithInventoryCountsAndDeletes() = runBlocking {
        newSession()
        VehicleRepository.addVehicleToGarage("Ford", "F-150", 2004, 2008)
        VehicleRepository.addVehicleToGarage("Honda", "Civic", 2006, 2006)
        val garage = VehicleRepository.vehicles!!
        assertEquals(listOf("F-150" to 130, "Civic" to 4), garage.map { it.model to it.inventoryCount })

        VehicleRepository.deleteVehicleFromGarage(garage[0].id)
        assertEquals(listOf("Civic"), VehicleRepository.vehicles!!.map { it.model })
        assertEquals(listOf("Civic"), VehicleRepository.getVehiclesInGarage().map { it.model })
    }

    @Test
    fun searchesPageThroughInventoryAndBuildTheSpecTree() = runBlocking {
        // the make/model lists and part types come from the app's data files
        assertEquals((2018 downTo 2000).toList(), VehicleRepository.getYears("Ford", "Focus"))
        assertTrue(ListStore.cityList.any { it.partNumber == 615 } && ListStore.storeList.any { it.model == "Civic" })

        val trucks = VehicleRepository.searchVehiclesPaged("Ford", "F-150", 2004, 2008)
        assertEquals(130, trucks.map { it.stockId }.toSet().size)

        val truck = Vehicle("Ford", "F-150", 1997, 2024, year = 2006)
        val headlamps = VehicleRepository.getVehicleSpecTree(truck, VehiclePart(615, "Headlamp Assembly", null))!!
        assertEquals("Ford - F-150", headlamps.name)
        assertEquals(listOf("Regular and SuperCab", "SuperCrew"), headlamps.children.map { it.name })
        assertEquals(listOf("615-01610L", "615-01610R"), headlamps.children[0].children.map { it.interchangeNumber })
        assertTrue(VehicleRepository.getVehicleSpecTree(truck, VehiclePart(200, "Transmission", null))!!.children.isEmpty())

        val alternator = VehicleRepository.getVehicleSpecTree(truck, VehiclePart(300, "Alternator", null))!!.children.single()
        assertEquals(130, VehicleRepository.searchVehicles(alternator.interchangeNumber!!).size)
        try {
            VehicleRepository.searchVehicles("000-00000")
            throw AssertionError("an unknown interchange number must fail")
        } catch (expected: NetworkException) {
        }
    }

    @Test
    fun yardLocationsAreEmittedWithTheExcludedYardsMarked() = runBlocking {
        SettingsStore.prefs.edit().putStringSet("ExcludedYardList", setOf("102")).commit()
        StoreLocationRepository.retrieveStoreLocations()
        val yards = StoreLocationRepository.lock.value
        assertEquals(listOf(101, 102, 103), yards.map { it.astStoreNumber })
        assertEquals("6025550101", yards[0].primPhone)
        assertEquals(33.4374, yards[0].latLng!!.latitude, 1e-9)
        assertEquals(listOf(102), yards.filter { it.excludeFromResults }.map { it.astStoreNumber })
    }

    @Test
    fun loyaltyCardIsAddedValidatedAndShowsItsBalance() = runBlocking {
        newSession()
        assertEquals(WebApi.ApiEmptyResult.HttpError(404), WebApi.safeEmptyApiCall(ConnectLoyaltyAccountAction("6025550000")))
        assertEquals(WebApi.ApiEmptyResult.Empty, WebApi.safeEmptyApiCall(ConnectLoyaltyAccountAction("6025550142")))
        assertEquals(WebApi.ApiResult.HttpError(404), WebApi.safeApiCall(GetLoyaltyBalanceCoroutine()))
        assertEquals(WebApi.ApiEmptyResult.HttpError(400), WebApi.safeEmptyApiCall { ValidateLoyaltyCodeCoroutine("0000")() })
        assertEquals(WebApi.ApiEmptyResult.Empty, WebApi.safeEmptyApiCall { ValidateLoyaltyCodeCoroutine("4821")() })

        val card = (WebApi.safeApiCall(GetLoyaltyBalanceCoroutine()) as WebApi.ApiResult.Complete).response.cards!!.single()
        assertEquals(1250f, card.balances!!.first { it.balanceType == "Points" }.amount)
    }

    @Test
    fun unauthorizedAnswerClearsTheStoredSession() = runBlocking {
        newSession()
        SettingsStore.firstName = "Ana"
        SettingsStore.authToken = "not-the-token"
        try {
            VehicleRepository.getVehiclesInGarage()
            throw AssertionError("a wrong token must fail")
        } catch (expected: NetworkException) {
        }
        assertFalse(SettingsStore.isLoggedIn())
        assertNull(SettingsStore.firstName)
    }
}
