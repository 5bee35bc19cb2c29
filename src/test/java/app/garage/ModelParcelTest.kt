package app.garage

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.CityLineParser
import repository.ListStore

@RunWith(RobolectricTestRunner::class)
class ModelParcelTest {

    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        write(parcel)
        parcel.setDataPosition(0)
        return read(parcel).also { parcel.recycle() }
    }

    @Test
    fun vehicleSurvivesParcelWithNullsInBetween() {
        val vehicle = Vehicle("Ford", "F-150", 2004, null, year = 2006, astStoreNumber = null,
            vehicleRno = 77, stockId = "S-1", rcvdDtTm = null, vin = "1FT", color = "Red", yardRow = 12)
        assertEquals(vehicle, roundTrip({ vehicle.writeToParcel(it, 0) }, { Vehicle.CREATOR.createFromParcel(it) }))
    }

    @Test
    fun cityLinesLandInListStoreWithOptionalThirdField() {
        ListStore.cityList.clear()
        listOf("12,Alternator,Engine bay", "", "40,Door mirror").forEach { CityLineParser.parser(it) }
        assertEquals(2, ListStore.cityList.size)
        assertEquals(VehiclePart(12, "Alternator", "Engine bay"), ListStore.cityList[0])
        assertNull(ListStore.cityList[1].partLocation)
    }
}
