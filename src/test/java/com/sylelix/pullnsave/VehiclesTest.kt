package com.sylelix.pullnsave

import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VehicleItemAdapter
import app.binding.vehicle.VehicleItemBinding
import app.fitment.FitmentVehicleListFragment
import app.fitment.VehicleFitmentFragment
import com.sylelix.pullnsave.AppTestSupport.idle
import com.sylelix.pullnsave.AppTestSupport.open
import com.sylelix.pullnsave.AppTestSupport.screen
import com.sylelix.pullnsave.AppTestSupport.tap
import com.sylelix.pullnsave.AppTestSupport.waitUntil
import com.sylelix.pullnsave.testing.FakeAndroidKeyStore
import databinding.VehicleFragmentBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.SettingsStore
import repository.StoreLocationRepository

@RunWith(RobolectricTestRunner::class)
class VehiclesTest {

    /** Launches with a device location in Phoenix, near the stub's yards, and the permission to read it. */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private fun launch(): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 33.45; longitude = -112.07; accuracy = 5f; time = System.currentTimeMillis()
        })
        // As on a fresh start, no yard is excluded and no yard list is loaded yet (the store and the
        // repository outlive a test).
        FakeAndroidKeyStore.install()
        SettingsStore.prefs.edit().remove("ExcludedYardList").commit()
        StoreLocationRepository.storeLocations.resetReplayCache()
        return AppTestSupport.launch()
    }

    private val MainActivity.list: RecyclerView get() = screen!!.requireView().findViewById(R.id.recycler_view)

    /** Vehicles section: make, model, first year, last year, then waits for the vehicle list. */
    private fun MainActivity.walk(make: String, model: String, first: Int, last: Int, beforeLast: () -> Unit = {}) {
        open(R.id.menu_item_vehicles)
        tap(make)
        tap(model)
        tap(first.toString())
        beforeLast()
        tap(last.toString())
        waitUntil("vehicle list") { screen is FitmentVehicleListFragment }
    }

    private fun MainActivity.row(position: Int): VehicleItemBinding {
        list.scrollToPosition(position)
        idle()
        return VehicleItemBinding.bind(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    @Test
    fun vehiclesSectionListsEveryPageOfTheChosenMakeModelAndYears() {
        val activity = launch()
        activity.walk("Ford", "F-150", 2005, 2008) {
            // The last-year screen offers no year before the first one: newest first, down to 2005.
            val last = activity.list.adapter!!.itemCount - 1
            activity.list.scrollToPosition(last)
            idle()
            assertEquals("2005", activity.list.findViewHolderForAdapterPosition(last)!!.itemView.findViewById<TextView>(R.id.text_item).text)
        }

        // The stub holds 26 F-150s a year in 2004..2008: 104 in 2005..2008, two pages of the search.
        val adapter = activity.list.adapter as VehicleItemAdapter
        assertEquals(104, adapter.itemCount)
        assertEquals(104, adapter.filtered.map { it.stockId }.distinct().size)
        assertTrue(adapter.filtered.all { it.model == "F-150" && it.year!! in 2005..2008 })

        val first = adapter.filtered[0]
        val row = activity.row(0)
        assertEquals("${first.year} F-150", row.title.text.toString())
        assertEquals(first.formatRcvdDtTm(), row.datePlaced.text.toString())
        assertTrue(row.datePlaced.isShown)
        waitUntil("thumbnail") { row.image.drawable != null }
        // The device location outlives a test (LocationRepository.lastLocation), so feet or miles.
        waitUntil("distance") { activity.row(0).distance.text.matches(Regex("[0-9.]+ (feet|miles)")) }
    }

    @Test
    fun vehicleDetailsShowTheVehicleItsImagesYardAndLocation() {
        val activity = launch()
        activity.walk("Ford", "F-150", 2006, 2006)
        val vehicle = (activity.list.adapter as VehicleItemAdapter).filtered[0]
        activity.row(0).root.performClick()
        idle()
        val view = VehicleFragmentBinding.bind((activity.screen as VehicleFitmentFragment).requireView())
        assertEquals("2006 Ford F-150", view.heading.text.toString())
        assertEquals(vehicle.color, view.color.text.toString())
        assertEquals(vehicle.yardRow.toString(), view.row.text.toString())
        assertEquals(vehicle.vin, view.vin.text.toString())
        assertEquals(vehicle.formatRcvdDtTm(), view.datePlaced.text.toString())
        // The stub keeps two pictures of each F-150, a yard for it and its coordinates.
        waitUntil("images") { view.vehicleImagePager.adapter?.itemCount == 2 }
        assertEquals(View.GONE, view.tvDescription.visibility)
        waitUntil("yard button") { view.locationCta.visibility == View.VISIBLE }
        waitUntil("location label") { view.locationLabel.visibility == View.VISIBLE }

        // No Camry in the stub has a picture.
        activity.walk("Toyota", "Camry", 2008, 2008)
        activity.row(0).root.performClick()
        idle()
        val camry = VehicleFragmentBinding.bind(activity.screen!!.requireView())
        waitUntil("no image text") { camry.tvDescription.text == activity.getString(R.string.fitment_fragment_no_image_available) }
        assertNull(camry.vehicleImagePager.adapter)
    }
}
