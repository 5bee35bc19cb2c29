/*
 * Fetches the images for the vehicle's stock id, decodes them on the IO dispatcher, and publishes
 * the bitmaps as ImagesLoaded.
 */
package app.fitment

import android.graphics.Bitmap
import app.garage.Vehicle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.WebApi
import repository.WebApi.ApiResult
import repository.getVehicleImagesCoroutine

/**
 * Retrieves and decodes vehicle images for the selected vehicle.
 */
object FitmentVehicleImageLoader {

    suspend fun load(
        form: Vehicle,
        viewModel: FitmentVehicleViewModel,
    ) {
        val stockId = form.stockId
        // With no stock id, nothing is requested and imagesState is left as it was.
        if (stockId.isNullOrEmpty()) return
        val bitmaps: MutableList<Bitmap> = ArrayList()
        when (val result = WebApi.safeApiCall { getVehicleImagesCoroutine(stockId) }) {
            is ApiResult.Complete -> {
                withContext(Dispatchers.IO) {
                    FitmentVehicleImageDecoder.decode(result.data, bitmaps)
                }
            }
            is ApiResult.HttpError, is ApiResult.NetworkError -> Unit
        }
        // This is reached on success and on HTTP or network errors alike, so a failed call still
        // publishes ImagesLoaded, with an empty list.
        viewModel.imagesState.value = FitmentVehicleViewModel.ImagesState.ImagesLoaded(bitmaps)
    }
}
