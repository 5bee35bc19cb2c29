/*
 * Describes a vehicle entry with a year range and inventory count, and makes it Parcelable.
 * writeToParcel flattens the six fields in a fixed order, and the private creator rebuilds an
 * instance by reading them back in that same order, so the two lists must change together.
 */
package app.garage

import android.os.Parcel
import android.os.Parcelable

data class GarageVehicle(
    val id: Int,
    val yearBegin: Int,
    val yearEnd: Int,
    val inventoryCount: Int,
    val make: String,
    val model: String
) : Parcelable {

    override fun hashCode(): Int {
        // Starts from id and multiplies by 31 before adding each later field, so vehicles with
        // equal fields always hash alike.
        var result = id
        result = 31 * result + make.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + yearBegin
        result = 31 * result + yearEnd
        result = 31 * result + inventoryCount
        return result
    }

    override fun toString(): String {
        return "GarageVehicle(id=$id, make=$make, model=$model, yearBegin=$yearBegin, yearEnd=$yearEnd, inventoryCount=$inventoryCount)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // The write order differs from the constructor order; the creator's named arguments follow
        // this order, not the constructor's.
        dest.writeInt(id)
        dest.writeString(make)
        dest.writeString(model)
        dest.writeInt(yearBegin)
        dest.writeInt(yearEnd)
        dest.writeInt(inventoryCount)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GarageVehicle> = GarageVehicleCreator()
    }

    private class GarageVehicleCreator : Parcelable.Creator<GarageVehicle> {

        override fun createFromParcel(src: Parcel): GarageVehicle {

            // Read in the same order as writeToParcel
            return GarageVehicle (
                id = src.readInt(),
                make = src.readString()!!,
                model = src.readString()!!,
                yearBegin = src.readInt(),
                yearEnd = src.readInt(),
                inventoryCount = src.readInt()
            )
        }

        override fun newArray(size: Int): Array<GarageVehicle?> {
            return arrayOfNulls(size)
        }
    }


}
