package com.sylelix.pullnsave

import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.WebApi
import repository.getVehicleImageCoroutine

/**
 * Fetches a vehicle's first image (web getVehicleImage) and shows it in an image view. The view is
 * cleared at once; a vehicle without an image leaves it empty.
 */
class VehicleImageDownloader {
    private val scope = MainScope()

    fun load(stockId: String) = Request(stockId)

    inner class Request(private val stockId: String) {
        fun into(imageView: ImageView) {
            // A recycled list row may be bound to another vehicle before the image arrives: the
            // tag tells which vehicle the view shows now.
            imageView.tag = stockId
            imageView.setImageDrawable(null)
            scope.launch {
                val result = WebApi.safeApiCall { getVehicleImageCoroutine(stockId) }
                val encoded = (result as? WebApi.ApiResult.Complete)?.value?.imageBase64 ?: return@launch
                val bitmap = withContext(Dispatchers.Default) {
                    // Text that is not Base64 shows no image, as does data that is no image.
                    val bytes = runCatching { Base64.decode(encoded, Base64.DEFAULT) }.getOrNull()
                    bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                } ?: return@launch
                if (imageView.tag == stockId) imageView.setImageBitmap(bitmap)
            }
        }
    }
}
