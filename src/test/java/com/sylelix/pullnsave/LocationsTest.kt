/*
 * Tests the yard list, the yard screen, the vehicle map and the yard filter, with Robolectric
 * shadows supplying location, permissions and started intents. Tests that need distances grant
 * fine location and set a GPS fix before launching. rows forces a tall exact layout so that every
 * row is attached and can be read. The yard filter's state lives in the "ExcludedYardList"
 * preference and in the store locations flow's replay cache. tickEveryYard clears both after each
 * test so an unticked yard does not carry over. rowKeepsItsOwnDistance reaches
 * LocationRepository's private lastLocation field by reflection to bind rows with and without a
 * known fix.
 */
package com.sylelix.pullnsave

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VehicleItemAdapter
import app.fitment.FitmentVehicleListFragment
import app.fitment.VehicleFitmentFragment
import app.locations.StoreLocationFragment
import app.locations.VehicleLocationFragment
import app.locations.YardLocationsFragment
import app.ui.vehicles.VehicleMakeFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.sylelix.pullnsave.AppTestSupport.idle
import com.sylelix.pullnsave.AppTestSupport.open
import com.sylelix.pullnsave.AppTestSupport.openVehicleList
import com.sylelix.pullnsave.AppTestSupport.screen
import com.sylelix.pullnsave.AppTestSupport.tap
import com.sylelix.pullnsave.AppTestSupport.texts
import com.sylelix.pullnsave.AppTestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.LocationRepository
import repository.SettingsStore
import repository.StoreLocationRepository

@RunWith(RobolectricTestRunner::class)
class LocationsTest {

    /**
     * Feeds a GPS fix with 5 m accuracy and the current time through the LocationManager shadow;
     * idle then lets main-looper listeners receive it.
     */
    private fun setDeviceLocation(lat: Double, lng: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis()
        })
        idle()
    }

    /** 100 m north of the Eastside yard (Mesa): Eastside in feet, Northgate (Phoenix) and South Valley (Tucson) in miles. */
    private fun launchAtEastside(): MainActivity {
        // The permission and the fix are set before launch so the app finds both at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        setDeviceLocation(33.4231, -111.7878)
        return AppTestSupport.launch()
    }

    /**
     * An exact 480 by 4000 layout makes the list attach rows beyond a phone-sized screen; only
     * attached children are returned, not adapter positions.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.yardList(): RecyclerView {
        open(R.id.menu_item_profile)
        val profile = screen!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The second row of the Profile list opens the yard list.
        rows(profile)[1].performClick()
        idle()
        assertEquals(YardLocationsFragment::class, screen!!::class)
        val list = screen!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for all three yards and for each to show a real distance, meaning the fix has
        // reached the adapter.
        waitUntil("the yards") { (list.adapter?.itemCount ?: 0) == 3 && rows(list).all { it.text(R.id.text_store_distance) != "Distance: Unknown" } }
        return list
    }

    @Test
    fun yardListIsNearestFirstWithDistancesAndATapOpensTheYardScreen() {
        val activity = launchAtEastside()
        val yards = rows(activity.yardList())
        assertEquals(listOf("Eastside Self-Service Yard", "Northgate Self-Service Yard", "South Valley Self-Service Yard"), yards.map { it.text(R.id.text_store_name) })
        val distances = yards.map { it.text(R.id.text_store_distance) }
        // Feet for the nearby yard and miles with two decimals for the far ones; the patterns
        // leave the exact figures open.
        assertTrue(distances[0], Regex("Distance: 3\\d\\d feet").matches(distances[0]))
        assertTrue(distances[1], Regex("Distance: 2\\d\\.\\d\\d miles").matches(distances[1]))
        assertEquals("2250 E University Dr", yards[0].text(R.id.text_store_address1))
        assertEquals("Mesa, AZ 85213", yards[0].text(R.id.text_store_address2))

        yards[0].performClick()
        idle()
        val yardScreen = activity.screen as StoreLocationFragment
        val view = yardScreen.requireView()
        assertEquals("Eastside Self-Service Yard", view.text(R.id.text_store_name))
        assertEquals("2250 E University Dr\nMesa AZ 85213", view.text(R.id.text_store_address))
        assertEquals("4805550102", view.text(R.id.text_store_phone))
        // Assumes getMapAsync runs its callback before the next line, which the non-null assertion
        // on googleMap relies on.
        val map = yardScreen.childFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment
        var googleMap: GoogleMap? = null
        map.getMapAsync { googleMap = it }
        // The single marker and the camera are both on the yard's own coordinates.
        assertEquals(listOf(LatLng(33.4222, -111.7878)), googleMap!!.markers.map { it.position })
        assertEquals(LatLng(33.4222, -111.7878), googleMap!!.camera.target)
        view.findViewById<View>(R.id.cta_call_store).performClick()
        // nextStartedActivity takes the intent the call button started.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4805550102", dial.data.toString())
        view.findViewById<View>(R.id.cta_get_directions).performClick()
        val directions = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, directions.action)
        // The directions query is the yard's address with spaces percent-encoded.
        assertEquals("geo:0,0?q=2250%20E%20University%20Dr%20Mesa%20AZ%2085213", directions.data.toString())
    }

    /** The Ford F-150 list of the Vehicles section (at yards 101 and 102). */
    private fun MainActivity.openVehicleList(): RecyclerView {
        // Both F-150 yards must pass the filter for the yard checks below.
        openVehicleList("Ford", "F-150", 2004, 2008)
        return screen!!.requireView().findViewById(R.id.recycler_view)
    }

    /**
     * The set of yard numbers among the vehicles that pass the filter.
     */
    private fun RecyclerView.yards() = (adapter as VehicleItemAdapter).filtered.map { it.astStoreNumber }.toSet()

    @Test
    fun vehicleMapOpensFromTheDetailsWithTheVehiclesMarkerAndTheDistanceInTheHeader() {
        val activity = launchAtEastside()
        activity.yardList()
        // Row 0 opens the vehicle's details, where the location label turns visible only once the
        // vehicle's location is known.
        rows(activity.openVehicleList())[0].performClick()
        idle()
        val label = (activity.screen as VehicleFitmentFragment).requireView().findViewById<View>(R.id.location_label)
        waitUntil("the vehicle's location") { label.visibility == View.VISIBLE }
        label.performClick()
        idle()
        val mapScreen = activity.screen as VehicleLocationFragment
        var markers = 0
        (mapScreen.childFragmentManager.findFragmentById(R.id.vehicle_map_fragment) as SupportMapFragment).getMapAsync { markers = it.markers.size }
        assertEquals(1, markers)
        assertEquals("Vehicle Location", activity.binding.headerLabel.text.toString())
        // A new fix after the map opens adds a second header line with the distance.
        setDeviceLocation(33.4222, -111.7878)
        waitUntil("the distance") { activity.binding.headerLabel.text.contains("\n") }
        // The distance is whole feet or miles with two decimals.
        assertTrue(activity.binding.headerLabel.text.toString(), Regex("Vehicle Location\n\\d+(\\.\\d\\d)? (feet|miles)").matches(activity.binding.headerLabel.text))
    }

    @Test
    fun untickedYardDropsItsVehiclesFromTheOpenListAndStaysUntickedAfterARestart() {
        var activity = launchAtEastside()
        var list = activity.openVehicleList()
        var yards = activity.openYardFilter()
        assertEquals(setOf(101, 102), list.yards())
        // Unticking Northgate drops yard 101 from the already open list, without reopening it.
        rows(yards).first { it.text(R.id.text_store_name) == "Northgate Self-Service Yard" }.performClick()
        idle()
        assertEquals(setOf(102), list.yards())
        assertEquals(listOf(true, false, true), rows(yards).map { it.findViewById<CheckBox>(R.id.yard_checkbox).isChecked })
        (yards.parent as View).findViewById<View>(R.id.cta_primary).performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(FILTER))

        // A restart: a new activity, and the yards no longer held in memory.
        StoreLocationRepository.storeLocations.resetReplayCache()
        activity = AppTestSupport.launch()
        list = activity.openVehicleList()
        yards = activity.openYardFilter()
        assertEquals(listOf(true, false, true), rows(yards).map { it.findViewById<CheckBox>(R.id.yard_checkbox).isChecked })
        assertEquals(setOf(102), list.yards())

        // Every yard unticked, and Back closes the filter: the empty list's "Go back" leaves the make list alone,
        // a list opened now is empty too, and Back leaves the app.
        rows(yards).filter { it.findViewById<CheckBox>(R.id.yard_checkbox).isChecked }.forEach { it.performClick(); idle() }
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(FILTER))
        // With no yard left the list shows only the empty message and its button.
        assertEquals(listOf("No vehicles found.", "Go back"), activity.texts)
        activity.tap("Go back")
        assertEquals(VehicleMakeFragment::class, activity.screen!!::class)
        listOf("Ford", "F-150", "2004", "2008").forEach { activity.tap(it) }
        waitUntil("the vehicle list") { activity.screen is FitmentVehicleListFragment }
        assertEquals(listOf("No vehicles found.", "Go back"), activity.texts)
        activity.tap("Go back")
        // After "Go back" from a list opened straight from the make list, the back stack is empty
        // and the container holds one view, so Back finishes the activity.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.fragment_container).childCount)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /** Binds a new row of [list] to [first] while no fix is known, then to [second] once one is: the row keeps [second]'s distance. */
    private fun rowKeepsItsOwnDistance(list: RecyclerView, first: Int, second: Int, distanceId: Int) {
        // Cast to the base ViewHolder type so onCreateViewHolder and onBindViewHolder can be
        // called on a holder that is not attached to the list.
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val row = adapter.onCreateViewHolder(list, 0)
        val distance = row.itemView.findViewById<TextView>(distanceId)
        adapter.onBindViewHolder(row, first)
        val firstText = distance.text.toString()
        // lastLocation is read and written with a null receiver, as a static field.
        val fix = LocationRepository::class.java.getDeclaredField("lastLocation").apply { isAccessible = true }
        val known = fix.get(null)
        // The first bind runs with no fix; after the fix is restored the same holder is bound to
        // second, and any later update from the first bind must not overwrite second's distance.
        fix.set(null, null)
        adapter.onBindViewHolder(row, first)
        fix.set(null, known)
        adapter.onBindViewHolder(row, second)
        val secondText = distance.text.toString()
        assertNotEquals(firstText, secondText)
        // idle runs pending main-looper work, after which the text must still be second's.
        idle()
        assertEquals(secondText, distance.text.toString())
    }

    @Test
    fun aRowBoundAgainWhileTheFirstFixIsAwaitedShowsItsOwnYardsDistance() {
        val activity = launchAtEastside()
        rowKeepsItsOwnDistance(activity.yardList(), 0, 1, R.id.text_store_distance)
        val vehicles = activity.openVehicleList()
        val atYard = (vehicles.adapter as VehicleItemAdapter).filtered.map { it.astStoreNumber }
        // Binds the first vehicle at yard 101, then the first at yard 102, so the two distances
        // differ.
        rowKeepsItsOwnDistance(vehicles, atYard.indexOf(101), atYard.indexOf(102), R.id.distance)
    }

    /** Opens the yard filter with the header's sort button and returns its list once the yards are in. */
    private fun MainActivity.openYardFilter(): RecyclerView {
        // The header's sort button opens the yard filter under the FILTER tag.
        binding.headerSortCta.performClick()
        idle()
        val yards = supportFragmentManager.findFragmentByTag(FILTER)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil("the yards") { (yards.adapter?.itemCount ?: 0) == 3 }
        return yards
    }

    @After
    fun tickEveryYard() {
        // commit writes synchronously, so the next test starts with every yard ticked.
        SettingsStore.prefs.edit().remove("ExcludedYardList").commit()
        StoreLocationRepository.storeLocations.resetReplayCache()
    }

    private companion object {
        const val FILTER = "YARD_LOCATION_FILTER_DIALOG_FRAGMENT"
    }
}
