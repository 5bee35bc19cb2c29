/*
 * Drives the Fitment section of MainActivity end to end under Robolectric, against the web API
 * stub that AppTestSupport.launch starts. Each test walks the make, model and year screens with
 * pick. pick reads the current RecyclerView's rows, clicks the matching row, then polls the main
 * looper until the expected fragment class is on top and resumed. The assertions then read the
 * vehicle list's adapter, the custom dialog found by its tag, and the loading indicator. Every
 * check therefore depends on the pick before it having finished.
 */
package com.sylelix.pullnsave

import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VehicleItemAdapter
import app.fitment.FitmentFragment
import app.fitment.FitmentModelFragment
import app.fitment.FitmentOptionsFragment
import app.fitment.FitmentVehicleFragment
import app.fitment.FitmentVehicleListFragment
import app.fitment.VehicleFitmentFragment
import com.sylelix.pullnsave.AppTestSupport.idle
import com.sylelix.pullnsave.AppTestSupport.open
import com.sylelix.pullnsave.AppTestSupport.screen
import com.sylelix.pullnsave.AppTestSupport.waitUntil
import com.sylelix.pullnsave.testing.WebApiStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FitmentFlowTest {

    /**
     * Looks up the recycler of whichever fragment is current at each access, so after a pick it
     * refers to the new screen's list; it throws when no fragment is shown.
     */
    private val MainActivity.list get() = screen!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)

    /** The row labels of the current screen's list, scrolled through. */
    private fun MainActivity.rows(): List<String> = (0 until list.adapter!!.itemCount).map { row(it).text.toString() }

    /**
     * Scrolls to the position and drains the looper, then measures and lays out the list at 480 by
     * 800 so a holder for that position is bound; the !! fails the test when none is.
     */
    private fun MainActivity.row(position: Int): TextView {
        list.scrollToPosition(position)
        idle()
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.text_item)
    }

    /** Taps the row labelled [label] and waits for the screen it opens. */
    private fun MainActivity.pick(label: String, next: Class<out Fragment>) {
        // rows() visits every adapter position, not only the first screenful, and the index taken
        // from it is reused for the click.
        val rows = rows()
        assertTrue("$label in $rows", label in rows)
        row(rows.indexOf(label)).performClick()
        // Compares the exact class and also waits for isResumed, so the next step does not read
        // the list of a fragment still being replaced.
        waitUntil(next.simpleName) { screen!!::class.java == next && screen!!.isResumed }
    }

    /**
     * setQuery with submit false only changes the text, so the returned rows are whatever the
     * adapter holds once the screen has filtered on that change.
     */
    private fun MainActivity.search(query: String): List<String> {
        screen!!.requireView().findViewById<SearchView>(R.id.search_view).setQuery(query, false)
        idle()
        return rows()
    }

    /**
     * Null when no dialog with that tag is attached, which lets tests assert that a dialog was
     * closed or never shown.
     */
    private val MainActivity.dialogTitle
        get() = supportFragmentManager.findFragmentByTag("CUSTOM_DIALOG_FRAGMENT")
            ?.requireView()?.findViewById<TextView>(R.id.text_title)?.text?.toString()

    /**
     * Closes through the primary button; the !! throws a NullPointerException when no dialog is
     * open.
     */
    private fun MainActivity.closeDialog() {
        supportFragmentManager.findFragmentByTag("CUSTOM_DIALOG_FRAGMENT")!!.requireView().findViewById<android.view.View>(R.id.cta_primary).performClick()
        idle()
    }

    private fun MainActivity.backTo(screenClass: Class<out Fragment>) {
        onBackPressed()
        waitUntil(screenClass.simpleName) { screen!!::class.java == screenClass && screen!!.isResumed }
    }

    /** Fitment section -> make -> model -> year -> the part types screen. */
    private fun partsOf(make: String, model: String, year: Int) = AppTestSupport.launch().apply {
        // Each pick waits for its next screen, so the model list, year list and parts screen open
        // strictly in order.
        open(R.id.menu_item_fitment)
        pick(make, FitmentModelFragment::class.java)
        pick(model, FitmentVehicleFragment::class.java)
        pick(year.toString(), FitmentFragment::class.java)
    }

    /** The vehicles the list screen shows (its adapter, after the yard filter). */
    private fun MainActivity.listed(): List<app.garage.Vehicle> {
        // Waits for a non-empty adapter, so a list that loads empty times out here instead of
        // returning nothing; filtered holds the vehicles left after the yard filter.
        waitUntil("vehicle list") { screen is FitmentVehicleListFragment && list.adapter!!.itemCount > 0 }
        return (list.adapter as VehicleItemAdapter).filtered
    }

    @Test
    fun twoLevelOptionsTreeEndsInTheStubsMatchesWithTheResultDialogOnceThenAVehicleOpens() {
        // The headlamp's options form two levels, body style and then side, and Back from the
        // second level must restore the first level's rows.
        val activity = partsOf("Honda", "Civic", 2008)
        activity.pick("Headlamp Assembly (Front)", FitmentOptionsFragment::class.java)
        assertEquals(listOf("Sedan", "Coupe"), activity.rows())
        activity.pick("Sedan", FitmentOptionsFragment::class.java)
        assertEquals(listOf("Left", "Right"), activity.rows())
        // Plain onBackPressed with idle instead of backTo, because both levels are
        // FitmentOptionsFragment and backTo's wait would pass at once.
        activity.onBackPressed()
        idle()
        assertEquals(listOf("Sedan", "Coupe"), activity.rows())
        activity.pick("Sedan", FitmentOptionsFragment::class.java)
        // Row 0 of the second level is "Left", and its click ends the tree and opens the vehicle
        // list.
        activity.row(0).performClick()

        val vehicles = activity.listed()
        // Headlamp 615-02288L fits every 2006-2011 Civic: the stub's 22 Civics.
        assertEquals(22, vehicles.size)
        assertTrue(vehicles.all { it.make == "Honda" && it.model == "Civic" && it.year in 2006..2011 })
        // The result dialog comes up with the list; after it is closed, opening a vehicle and
        // coming back must not raise it again.
        assertEquals(activity.getString(R.string.fitment_fragment_result_dialog_title), activity.dialogTitle)
        activity.closeDialog()
        assertNull(activity.dialogTitle)

        activity.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil("details") { activity.screen is VehicleFitmentFragment }
        activity.backTo(FitmentVehicleListFragment::class.java)
        assertNull(activity.dialogTitle)
    }

    @Test
    fun partWithoutOptionsGoesStraightToTheVehicleList() {
        val activity = partsOf("Honda", "Civic", 2008)
        // No interchange rows: the year's vehicles (the 2008 Civics).
        activity.pick("Radiator (Front)", FitmentVehicleListFragment::class.java)
        val vehicles = activity.listed()
        assertEquals(4, vehicles.size)
        assertTrue(vehicles.all { it.model == "Civic" && it.year == 2008 })
        // Every vehicle list opens with its result dialog, so it is closed before going back.
        activity.closeDialog()

        // One interchange number: its vehicles, with no options screen.
        activity.backTo(FitmentFragment::class.java)
        activity.pick("Alternator (Engine bay)", FitmentVehicleListFragment::class.java)
        assertEquals(22, activity.listed().size)
        activity.closeDialog()

        // A tree already looked up opens the options at once; back on the parts no spinner is left.
        activity.backTo(FitmentFragment::class.java)
        repeat(2) {
            activity.pick("Headlamp Assembly (Front)", FitmentOptionsFragment::class.java)
            activity.backTo(FitmentFragment::class.java)
        }
        // isShown is false when the indicator or any ancestor is hidden, so this checks that no
        // spinner is left visible after the repeated opens.
        assertTrue(!(activity.screen as FitmentFragment).binding.loadingIndicator.isShown)
    }

    @Test
    fun makeSearchNeedsEveryWordInMakeAndModelAndPartSearchFiltersByName() {
        val activity = AppTestSupport.launch()
        activity.open(R.id.menu_item_fitment)
        // Words match in any order and case, and each must appear in the make or the model: "honda
        // f-150" finds nothing because no row holds both words.
        assertEquals(listOf("Ford F-150"), activity.search("f-1 FOR"))
        assertEquals(listOf("Honda Accord", "Honda Civic"), activity.search("hond"))
        assertEquals(emptyList<String>(), activity.search("honda f-150"))
        // An empty query restores the whole make list.
        assertTrue("Toyota" in activity.search(""))
        activity.search("civic")
        activity.pick("Honda Civic", FitmentVehicleFragment::class.java)
        activity.pick("2008", FitmentFragment::class.java)

        // On the parts screen the query filters by part name, and clearing it brings back all 10
        // parts.
        assertEquals(listOf("Headlamp Assembly (Front)", "Tail Lamp (Rear)"), activity.search("lamp"))
        assertEquals(10, activity.search("").size)
    }

    @Test
    fun failedInterchangeLookupShowsTheErrorDialog() {
        val activity = partsOf("Ford", "F-150", 2006)
        // down is set before the tap so the interchange lookup fails; the finally resets it even
        // when the wait times out, so later tests still reach the stub.
        WebApiStub.down = true
        try {
            activity.row(activity.rows().indexOf("Tail Lamp (Rear)")).performClick()
            waitUntil("error dialog") { activity.dialogTitle != null }
        } finally {
            WebApiStub.down = false
        }
        assertEquals(activity.getString(R.string.fitment_fragment_error_dialog_title), activity.dialogTitle)
        // Once the error dialog is up, the spinner must be hidden as well.
        assertTrue(!(activity.screen as FitmentFragment).binding.loadingIndicator.isShown)
    }
}
