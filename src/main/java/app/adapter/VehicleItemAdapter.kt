/*
 * Lists vehicles and drops those whose store is excluded. Each row shows year and model, a
 * received date when there is one, the distance to the vehicle's store, and an image loaded by
 * stock id. The filter runs once at construction and again whenever applyFilter is called, for
 * example after locations is reassigned. Distances come from the shared store and location
 * repositories. If no device location is known yet, a main-scope coroutine waits for one and then
 * updates the row.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.garage.StoreLocation
import app.garage.Vehicle
import com.sylelix.pullnsave.MainApplication
import com.sylelix.pullnsave.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.binding.vehicle.VehicleItemBinding
import repository.LocationRepository
import repository.StoreLocationRepository
import repository.value

@SuppressLint("NotifyDataSetChanged")
class VehicleItemAdapter(private val vehicles: List<Vehicle>, var locations: List<StoreLocation>?, val listener: VehicleClickListener): RecyclerView.Adapter<VehicleItemAdapter.VehicleViewHolder>() {

    /**
     * Backs getItemCount and binding, and only applyFilter sets it. It is declared before init, so
     * it exists before applyFilter first replaces it.
     */
    var filtered: List<Vehicle> = arrayListOf()
        private set

    init {
        applyFilter()
    }

    override fun getItemCount(): Int = filtered.size

    override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
        val vehicle = filtered[position]
        holder.binding.apply {

            title.text = String.format("%d %s", vehicle.year ,vehicle.model)

            val formattedRcvdDtTm = vehicle.formatRcvdDtTm()
            // An empty formatted date hides the view with GONE, so the row takes no space for it.
            if(formattedRcvdDtTm.isNotEmpty()) {
                datePlaced.apply {
                    text = formattedRcvdDtTm
                    visibility = View.VISIBLE
                }
            } else {
                datePlaced.visibility = View.GONE
            }

            // Matches the vehicle to a store by store number, searching a copy of the repository
            // list. No match, or a store without coordinates, shows "Unknown".
            // The tag names the vehicle the row shows now, for the refresh below.
            distance.tag = vehicle
            ArrayList(StoreLocationRepository.storeLocations.value).find { it.astStoreNumber == vehicle.astStoreNumber }?.latLng?.let {
                distance.text = LocationRepository.formatDistance(it)
                if (LocationRepository.lastLocation == null) {
                    // Refresh the distance once a device location is available
                    MainScope().launch {
                        LocationRepository.getLastLocation()
                        // The identity check on the tag stops a late result from overwriting a row
                        // that has since been rebound to another vehicle.
                        if (distance.tag === vehicle) distance.text = LocationRepository.formatDistance(it)
                    }
                }
            } ?: run {
                distance.text = "Unknown"
            }

            // Images are requested by the stock id as text, so rows with the same stock id load
            // the same image.
            MainApplication.vehicleImageDownloader.load(vehicle.stockId.toString()).into(image)

            root.setOnClickListener { listener.onVehicleClick(vehicle) }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
        return VehicleViewHolder(
            VehicleItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.view_vehicle_item,
                    parent,
                    false
                )
            )
        )
    }

    /**
     * With null locations every vehicle is shown. Otherwise only vehicles at a non-excluded listed
     * store remain. With stores 12 (excluded) and 15, only store-15 vehicles stay, and vehicles
     * from unlisted stores drop out. If every store is excluded, the filter yields an empty list
     * rather than null, so nothing is shown.
     */
    fun applyFilter() {
        locations?.filter { !it.excludeFromResults }?.let {
            // Store numbers are nullable, so a listed store with a null number keeps vehicles
            // whose number is also null.
            val filteredAstNames: List<Int?> = it.map { it.astStoreNumber }
            filtered = vehicles.filter { filteredAstNames.contains(it.astStoreNumber) }
        } ?: run {
            filtered = vehicles
        }
        notifyDataSetChanged()
    }

    class VehicleViewHolder(val binding: VehicleItemBinding): RecyclerView.ViewHolder(binding.root)

    interface VehicleClickListener {
        fun onVehicleClick(vehicle: Vehicle)
    }
}
