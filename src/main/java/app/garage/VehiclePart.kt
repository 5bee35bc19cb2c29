/*
 * Holds a part number, a name and an optional location, and makes them Parcelable by writing and
 * reading the three fields in the same order.
 */
package app.garage

import android.os.Parcel
import android.os.Parcelable

data class VehiclePart(
    val partNumber: Int, val name: String, val partLocation: String?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(partNumber)

        dest.writeString(name)

        // partLocation may be null: writeString accepts it and readString returns null. By
        // contrast, name is asserted non-null on read.
        dest.writeString(partLocation)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VehiclePart> = VehiclePartCreator()
    }

    private class VehiclePartCreator : Parcelable.Creator<VehiclePart> {

        override fun createFromParcel(src: Parcel): VehiclePart {

            return VehiclePart(
                src.readInt(), src.readString()!!, src.readString()
            )
        }

        override fun newArray(size: Int): Array<VehiclePart?> {
            return arrayOfNulls(size)
        }
    }
}
