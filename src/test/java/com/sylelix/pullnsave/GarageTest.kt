/*
 * Tests the garage: adding a make, model and year range with the header star from a vehicle list
 * or a vehicle's details, the path for a user who is not logged in, and listing and removing
 * vehicles on the Garage screen. The local launch clears the excluded-yard preference and loads
 * the store locations, so inventory counts cover every yard. Tests log in through AppTestSupport
 * and navigate with its tap and waitUntil helpers. They read dialogs as the first shown text of
 * each attached CustomDialogFragment. Server state is also checked directly through
 * VehicleRepository calls inside runBlocking, next to what the screens show.
 */
package com.sylelix.pullnsave

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.fitment.FitmentVehicleListFragment
import app.fitment.VehicleFitmentFragment
import app.locations.StoreLocationFragment
import com.sylelix.pullnsave.AppTestSupport.idle
import com.sylelix.pullnsave.AppTestSupport.openVehicleList
import com.sylelix.pullnsave.AppTestSupport.open
import com.sylelix.pullnsave.AppTestSupport.screen
import com.sylelix.pullnsave.AppTestSupport.tap
import com.sylelix.pullnsave.AppTestSupport.texts
import com.sylelix.pullnsave.AppTestSupport.waitUntil
import dialog.CustomDialogFragment
import garage.GarageFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.SettingsStore
import repository.StoreLocationRepository
import repository.VehicleRepository

/** The garage, and adding to it with the header star from vehicle lists and details. */
@RunWith(RobolectricTestRunner::class)
class GarageTest {

    /** Launches the app with every yard known and none filtered out, as after any screen that loaded them. */
    private fun launch(): MainActivity = AppTestSupport.launch().also {
        // commit writes synchronously, so the removal is in place before any screen reads the
        // preference.
        SettingsStore.prefs.edit().remove("ExcludedYardList").commit()
        // Blocks until the yards are loaded into the repository, before any screen asks for them.
        runBlocking { StoreLocationRepository.retrieveStoreLocations() }
    }

    /**
     * One entry per attached CustomDialogFragment, taken from its first shown text, so two dialogs
     * at once appear as two entries.
     */
    private val MainActivity.dialogs
        get() = supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().map { it.requireView().texts().first() }

    /**
     * single() fails the test when no dialog or more than one is attached.
     */
    private fun MainActivity.closeDialog() {
        supportFragmentManager.fragments.filterIsInstance<CustomDialogFragment>().single()
            .requireView().findViewById<View>(R.id.cta_primary).performClick()
        idle()
    }

    private val MainActivity.star get() = binding.headerAddToGarageCta

    /**
     * Polls until every expected text is shown, because the garage's entries arrive from the
     * network after the screen opens.
     */
    private fun MainActivity.openGarage(vararg expected: String) {
        open(R.id.menu_item_garage)
        assertTrue(screen is GarageFragment)
        waitUntil("the garage to list ${expected.toList()}") { texts.containsAll(expected.toList()) }
    }

    @Test
    fun starOnAVehicleListAddsItsMakeModelAndYearsOnceAndTheGarageCountsItsInventory() {
        val activity = launch()
        AppTestSupport.logIn()
        activity.openVehicleList("Honda", "Accord", 2004, 2006)
        assertTrue(activity.star.isShown)

        activity.star.performClick()
        // Waits on the repository's cached vehicles, which hold the Accord once the add has
        // answered, before reading the dialog.
        waitUntil("the add") { VehicleRepository.vehicles?.any { it.model == "Accord" } == true }
        assertEquals(listOf("Added to Garage"), activity.dialogs)
        activity.closeDialog()
        // After a successful add the star stays hidden for this list.
        assertFalse(activity.star.isShown)
        // Back from a vehicle's details, the list still offers no second add.
        activity.tap(activity.texts.first { it.endsWith(" Accord") })
        // Back through the dispatcher returns to the same list, which must still hide the star.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(activity.star.isShown)

        // Seed: 12 Accords over 2003..2007, 7 of them 2004..2006.
        activity.openGarage("2004 - 2006", "Honda Accord", "In Inventory 7")
        // Exactly one Honda Accord entry, so the star added the range only once.
        assertEquals(1, activity.texts.count { it == "Honda Accord" })
    }

    @Test
    fun starOnAVehicleDetailsAddsItsYearOnceAndStaysHiddenWhenTheScreenComesBack() {
        val activity = launch()
        AppTestSupport.logIn()
        activity.openVehicleList("Toyota", "Corolla", 2005, 2005)
        // Rows are labelled with year and model.
        activity.tap("2005 Corolla")
        assertTrue(activity.screen is VehicleFitmentFragment)
        assertTrue(activity.star.isShown)

        activity.star.performClick()
        waitUntil("the added dialog") { activity.dialogs == listOf("Added to Garage") }
        activity.closeDialog()
        assertFalse(activity.star.isShown)
        // Its yard's screen and back: the details view is made again, the vehicle is still added.
        waitUntil("its yard") { activity.texts.contains(activity.getString(R.string.vehicle_location_cta)) }
        activity.tap(activity.getString(R.string.vehicle_location_cta))
        assertTrue(activity.screen is StoreLocationFragment)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // Coming back from the yard screen rebuilds the details view, and the star must stay
        // hidden there.
        assertTrue(activity.screen is VehicleFitmentFragment)
        assertFalse(activity.star.isShown)

        // Seed: 13 Corollas over 2003..2008, 2 of them 2005.
        activity.openGarage("2005", "Toyota Corolla", "In Inventory 2")
        // One Toyota Corolla entry means the year was added once.
        assertEquals(1, activity.texts.count { it == "Toyota Corolla" })
    }

    @Test
    fun loggedOutTheStarShowsTheNoAccountDialogOnceAndARefusedSessionDoesNotCrash() {
        // No logIn here: launch cleared the user id and token, so there is no session.
        val activity = launch()
        activity.openVehicleList("Nissan", "Altima", 2003, 2003)
        activity.star.performClick()
        idle()
        // The star gives the "Log In Needed" dialog and stays visible after it closes.
        assertEquals(listOf("Log In Needed"), activity.dialogs)
        activity.closeDialog()
        assertTrue(activity.star.isShown)

        activity.tap("2003 Altima")
        waitUntil("its yard") { activity.texts.contains(activity.getString(R.string.vehicle_location_cta)) }
        activity.tap(activity.getString(R.string.vehicle_location_cta))
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // After a trip to the yard and back, the star gives the same dialog again.
        activity.star.performClick()
        idle()
        assertEquals(listOf("Log In Needed"), activity.dialogs)
        activity.closeDialog()

        // A stored session the server no longer knows: the add fails without taking the app down.
        SettingsStore.userId = "1"
        SettingsStore.authToken = "expired"
        activity.star.performClick()
        // Any dialog ends the wait; the test then only checks that the details screen is still
        // current.
        waitUntil("the add to end") { activity.dialogs.isNotEmpty() }
        assertTrue(activity.screen is VehicleFitmentFragment)
    }

    @Test
    fun garageRemovesAVehicleOpensAVehicleYardListAndSaysWhenNoneIsInStock() {
        val activity = launch()
        AppTestSupport.logIn()
        // A new account's garage is empty, which is no failure.
        runBlocking { VehicleRepository.getVehiclesInGarage() }
        activity.open(R.id.menu_item_garage)
        // The empty garage shows only this message.
        assertEquals(listOf("No vehicles found."), activity.texts)
        // Moves off the garage while the three vehicles are added on the server, so the next open
        // of the garage has to show them.
        activity.open(R.id.menu_item_profile)
        runBlocking {
            VehicleRepository.addVehicleToGarage("Ford", "Focus", 2005, 2006)
            VehicleRepository.addVehicleToGarage("Ford", "Taurus", 2015, 2016)
            VehicleRepository.addVehicleToGarage("Jeep", "Grand Cherokee", 1999, 2004)
        }
        // One entry reads In Inventory 0; tapping the Taurus gives the No Vehicles in Stock dialog
        // and stays on the garage.
        activity.openGarage("Ford Focus", "Ford Taurus", "Jeep Grand Cherokee", "In Inventory 0")

        activity.tap("Ford Taurus")
        waitUntil("the no-vehicles dialog") { activity.dialogs == listOf("No Vehicles in Stock") }
        activity.closeDialog()
        assertTrue(activity.screen is GarageFragment)

        // Seed: 14 Focuses over 2005..2011, 4 of them 2005..2006.
        activity.tap("Ford Focus")
        waitUntil("the yard list") { activity.screen is FitmentVehicleListFragment }
        assertEquals(4, activity.screen!!.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        // On a list opened from the garage the star is hidden.
        assertFalse(activity.star.isShown)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        // Only attached children are searched, so the Jeep row must be laid out; single fails on
        // zero or two matches.
        val rows = activity.screen!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        (0 until rows.childCount).map { rows.getChildAt(it) }.single { "Jeep Grand Cherokee" in it.texts() }
            .findViewById<View>(R.id.remove_garage_vehicle_cta).performClick()
        waitUntil("the removal") { !activity.texts.contains("Jeep Grand Cherokee") }
        assertTrue(activity.texts.containsAll(listOf("Ford Focus", "Ford Taurus")))
        // Checks the server too: only Focus and Taurus remain after the removal.
        val onServer = runBlocking { VehicleRepository.getVehiclesInGarage() }.map { it.model }
        assertEquals(listOf("Focus", "Taurus"), onServer.sorted())
    }
}
