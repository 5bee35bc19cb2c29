/*
 * Carries a store's identity, address, contacts and map position, and makes it a Parcelable.
 * writeToParcel and the private creator must agree field by field. Nullable Ints are written as a
 * presence flag followed by the value. Strings and the LatLng are written directly, and the
 * mutable excludeFromResults flag goes last as an int.
 */
package app.garage

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng

data class StoreLocation(
    val astStoreNumber: Int?,
    val storeRno: Int?,
    val name: String?,
    val shortName: String?,
    val addr1: String?,
    val city: String?,
    val state: String?,
    val zip: Int?,
    val primPhone: String?,
    val secPhone: String?,
    val fax: String?,
    val email: String?,
    val webSite: String?,
    val latLng: LatLng?,
    var excludeFromResults : Boolean

) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // A nullable Int uses a leading flag: null writes a single 0, while a value such as 42
        // writes 1 then 42. The creator reads the flag first to decide whether a second int
        // follows.
        when (astStoreNumber) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(astStoreNumber)
            }
        }

        when (storeRno) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(storeRno)
            }
        }

        dest.writeString(name)
        dest.writeString(shortName)
        dest.writeString(addr1)
        dest.writeString(city)
        dest.writeString(state)

        when (zip) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(zip)
            }
        }

        dest.writeString(primPhone)
        dest.writeString(secPhone)
        dest.writeString(fax)
        dest.writeString(email)
        dest.writeString(webSite)
        // LatLng is itself Parcelable, so it is nested here and may be null; the creator reads it
        // back using this class's class loader.
        dest.writeParcelable(latLng, flags)

        // The Boolean is stored as 1 or 0; the creator treats any non-zero int as true.
        dest.writeInt(if (excludeFromResults) 1 else 0)



    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<StoreLocation> = StoreLocationCreator()
    }

    private class StoreLocationCreator : Parcelable.Creator<StoreLocation> {

        override fun createFromParcel(src: Parcel): StoreLocation {

            // These positional arguments must follow the constructor order, which here matches the
            // write order exactly.
            return StoreLocation(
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
                when (src.readInt() == 0) {
                    true -> null
                    false -> src.readInt()
                },
                src.readString(),
                src.readString(),
                src.readString(),
                src.readString(),
                src.readString(),
                src.readParcelable(StoreLocation::class.java.classLoader),
                (src.readInt() != 0))
        }

        override fun newArray(size: Int): Array<StoreLocation?> {
            return arrayOfNulls(size)
        }
    }

}
