/*
 * Shows garage vehicles as RecyclerView rows, each with a year or year span, make and model, and
 * an inventory count. Taps on a row or its remove button go to the GarageClickListener. Callers
 * change the public items list directly, since the adapter has no setter. After any change they
 * must notify the adapter themselves.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.garage.GarageVehicle
import com.sylelix.pullnsave.R
import app.binding.garage.GarageItemBinding

@SuppressLint("NotifyDataSetChanged")
class GarageVehicleAdapter(@JvmField val listener:GarageClickListener): RecyclerView.Adapter<GarageVehicleAdapter.GarageViewHolder>(){

    /**
     * Read by getItemCount and onBindViewHolder, so its size and order are exactly what the list
     * shows.
     */
    val items: ArrayList<GarageVehicle> = arrayListOf()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: GarageViewHolder, position: Int) {
        val vehicle = items[position]
        holder.binding.apply {
            // A single model year prints once. Begin 2004 and end 2004 give "2004", while 2004 and
            // 2008 give "2004 - 2008".
            textGarageVehicleYear.text = if(vehicle.yearBegin == vehicle.yearEnd) String.format("%d",vehicle.yearBegin) else String.format("%d - %d",vehicle.yearBegin, vehicle.yearEnd)
            textGarageVehicleMakeModel.text = String.format("%s %s", vehicle.make, vehicle.model)
            textGarageInventory.text = String.format("In Inventory %s", vehicle.inventoryCount)
            // Both listeners are set again on every bind, so a recycled row reports the vehicle it
            // shows now, not the one it showed before.
            root.setOnClickListener { listener.onDetailsClick(vehicle) }
            removeGarageVehicleCta.setOnClickListener { listener.onRemoveClick(vehicle) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GarageViewHolder {
        return GarageViewHolder(
            GarageItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.view_garage_vehicle_item,
                    parent,
                    false
                )
            )
        )
    }

    class GarageViewHolder(val binding: GarageItemBinding): RecyclerView.ViewHolder(binding.root)

    interface GarageClickListener {
        fun onDetailsClick(item: GarageVehicle)

        fun onRemoveClick(item: GarageVehicle)
    }
}
