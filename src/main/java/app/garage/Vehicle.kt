/*
 * Models a vehicle, ranging from a bare make and model with a manufacturing year range up to a
 * specific yard unit with stock id, VIN and row, and makes it Parcelable. The five nullable Ints
 * before the strings, and yardRow after them, each use a presence flag. The creator reads
 * everything back positionally in the constructor's order. formatRcvdDtTm turns the stored receipt
 * timestamp into a short display date, using two shared formatters from the companion object.
 */
package app.garage

import android.os.Parcel
import android.os.Parcelable

import java.text.SimpleDateFormat
import java.util.Locale

data class Vehicle(
    val make: String,
    val model: String,
    val firstYearManufactured: Int?,
    val latestYearManufactured: Int?,
    val year: Int? = null,
    val astStoreNumber: Int? = null,
    val vehicleRno: Int? = null,
    val stockId: String? = null,
    val rcvdDtTm: String? = null,
    val vin: String? = null,
    val color: String? = null,
    val transmissionDesc: String? = null,
    val engineDesc: String? = null,
    val yardRow: Int? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(make)
        dest.writeString(model)

        // Null writes only 0; a value such as 5 writes 1 then 5. Every nullable Int below repeats
        // this pattern, and the creator's when blocks mirror it.
        when (firstYearManufactured) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(firstYearManufactured)
            }
        }

        when (latestYearManufactured) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(latestYearManufactured)
            }
        }

        when (year) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(year)
            }
        }

        when (astStoreNumber) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(astStoreNumber)
            }
        }

        when (vehicleRno) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(vehicleRno)
            }
        }

        // Strings go straight through writeString, which accepts null, so they need no flag.
        dest.writeString(stockId)
        dest.writeString(rcvdDtTm)
        dest.writeString(vin)
        dest.writeString(color)
        dest.writeString(transmissionDesc)
        dest.writeString(engineDesc)

        when (yardRow) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(yardRow)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    // Formats the received timestamp for display; empty when missing or unparseable
    fun formatRcvdDtTm(): String {

        return try {

            // A null timestamp makes the !! throw inside the try, which is how a missing value
            // ends up as the empty string. parse reads from the start and may stop early, so any
            // text after the seconds is ignored.
            val date = isoDateFormat.parse(rcvdDtTm!!)

            displayDateFormat.format(date!!)

        } catch (e: Exception) {

            ""

        }

    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Vehicle> = VehicleCreator()

        /**
         * Matches a timestamp with a literal T between the date and a seconds-precision time;
         * Locale.US keeps parsing independent of the device locale.
         */
        private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

        /**
         * Produces an unpadded day, an abbreviated month name and the year, with English month
         * names taken from Locale.US.
         */
        private val displayDateFormat = SimpleDateFormat("d MMM, y", Locale.US)
    }

    private class VehicleCreator : Parcelable.Creator<Vehicle> {

        override fun createFromParcel(src: Parcel): Vehicle {
            return Vehicle(
                src.readString()!!,
                src.readString()!!,
                when (src.readInt() == 0) {
                    true -> null
                    false -> src.readInt()
                },
                when (src.readInt() == 0) {
                    true -> null
                    false -> src.readInt()
                },
                when (src.readInt() == 0) {
                    true -> null
                    false -> src.readInt()
                },
                when (src.readInt() == 0) {
                    true -> null
                    false -> src.readInt()
                },
                when (src.readInt() == 0) {
                    true -> null
                    false -> src.readInt()
                },
                src.readString(),
                src.readString(),
                src.readString(),
                src.readString(),
                src.readString(),
                src.readString(),
                when (src.readInt() == 0) {
                    true -> null
                    false -> src.readInt()
                }
            )
        }

        override fun newArray(size: Int): Array<Vehicle?> {
            return arrayOfNulls(size)
        }
    }


}
