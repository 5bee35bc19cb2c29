/*
 * Binds each StoreLocation to a yard row that shows its name, its formatted distance and a
 * checkbox that is checked unless the location is excluded, and passes row taps to the listener.
 * If LocationRepository has no last location yet, binding starts a main-thread coroutine that
 * fetches it and then rewrites that row's distance text.
 */
package app.locations

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.garage.StoreLocation
import bindings.YardLocationItemBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import repository.LocationRepository

class YardLocationFilterDialogItemAdapter(
    var items: List<StoreLocation>,
    listener: YardLocationFilterDialogFragment) : RecyclerView.Adapter<YardLocationFilterDialogItemAdapter.ItemViewHolder>() {

    /**
     * The constructor takes the dialog fragment but stores it as OnItemClickListener, which
     * compiles only because that fragment implements the interface.
     */
    @JvmField val listener: OnItemClickListener = listener

    class ItemViewHolder(val binding: YardLocationItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onItemClick(storeLocation: StoreLocation)
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val location = items[position]

        holder.binding.apply {
            textStoreName.text = location.name
            textStoreDistance.apply {
                // The tag names the yard the row shows now, for the refresh below.
                tag = location
                text = "Distance: ${LocationRepository.formatDistance(location.latLng)}"
                if(LocationRepository.lastLocation == null) {
                    // Refresh the distance once the last known location has been fetched
                    MainScope().launch {
                        LocationRepository.getLastLocation()
                        // Rows are recycled, so by the time the fetch ends this view may show
                        // another yard; the identity check on the tag skips that stale update.
                        if (tag === location) text = "Distance: ${LocationRepository.formatDistance(location.latLng)}"
                    }
                }
            }
            // Checked means the yard is included in results.
            yardCheckbox.isChecked = !location.excludeFromResults
            root.setOnClickListener {
                listener.onItemClick(location)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // attachToParent is false because RecyclerView adds the row itself.
        return ItemViewHolder(
            YardLocationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
