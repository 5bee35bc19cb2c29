/*
 * Writes a Vehicle with nulls between set fields to a Parcel and reads it back through CREATOR,
 * expecting an equal object.
 */
package app.garage

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Screens hand vehicles on in fragment arguments, which Robolectric keeps in memory unparcelled.
@RunWith(RobolectricTestRunner::class)
class ModelParcelTest {

    @Test
    fun vehicleSurvivesParcelWithNullsInBetween() {
        val vehicle = Vehicle("Ford", "F-150", 2004, null, year = 2006, astStoreNumber = null,
            vehicleRno = 77, stockId = "S-1", rcvdDtTm = null, vin = "1FT", color = "Red", yardRow = 12)
        val parcel = Parcel.obtain()
        vehicle.writeToParcel(parcel, 0)
        // Rewinds to the start so createFromParcel reads from the first written field.
        parcel.setDataPosition(0)
        assertEquals(vehicle, Vehicle.CREATOR.createFromParcel(parcel))
    }
}
