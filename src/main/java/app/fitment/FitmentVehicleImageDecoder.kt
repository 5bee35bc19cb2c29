/*
 * Appends to the caller's list, in input order, the decoded result of each non-empty Base64
 * string, returning nothing itself.
 */
package app.fitment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import repository.WebApi

/**
 * Decodes the Base64 vehicle images into bitmaps, skipping empty entries.
 */
object FitmentVehicleImageDecoder {

    fun decode(
        images: List<WebApi.WebApiVehicleImage>,
        output: MutableList<Bitmap>,
    ) {
        images.forEach { image ->
            val encoded = image.imageBase64
            // This skips only the current entry, like continue, not the rest of the list.
            if (encoded.isNullOrEmpty()) return@forEach
            val bytes = Base64.decode(encoded, Base64.NO_PADDING)
            output.add(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }
    }
}
