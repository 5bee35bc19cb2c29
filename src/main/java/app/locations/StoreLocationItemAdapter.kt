/*
 * Binds a fixed list of StoreLocation items into RecyclerView rows that show name, distance,
 * address and phone. onCreateViewHolder inflates a row and builds its binding by hand, and
 * onBindViewHolder fills it and sets a row click listener that carries this adapter and the store.
 * The distance text comes from LocationRepository. While no last location is known, each bind
 * starts a coroutine that fetches one and rewrites the text, using the view tag to skip rows that
 * were recycled for another store in the meantime.
 */
package app.locations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sylelix.pullnsave.databinding.ViewStoreLocationItemBinding
import com.sylelix.pullnsave.R
import app.garage.StoreLocation
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.fitment.ActionClickListener
import repository.LocationRepository

class StoreLocationItemAdapter(
    private val storeLocations: List<StoreLocation>,
    @JvmField val listener: OnStoreClickListener
) : RecyclerView.Adapter<StoreLocationItemAdapter.StoreLocationViewHolder>() {

    /**
     * Keeps the row binding so onBindViewHolder reaches the views without looking them up again.
     */
    class StoreLocationViewHolder(
        val binding: ViewStoreLocationItemBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    )

    interface OnStoreClickListener {
        fun onStoreClick(store: StoreLocation)
    }

    override fun getItemCount(): Int = storeLocations.size

    override fun onBindViewHolder(holder: StoreLocationViewHolder, position: Int) {
        storeLocations[position].also { store ->
            holder.binding.apply {
                textStoreName.text = store.name
                textStoreDistance.apply {
                    // The tag names the store the row shows now, for the refresh below.
                    tag = store
                    // The text is set at once, before any location fetch, so a recycled row never
                    // keeps the previous store's distance.
                    val text = "Distance: " + LocationRepository.formatDistance(store.latLng)
                    this.text = text
                    // Without a known location, refresh the distance once one has been fetched
                    if (LocationRepository.lastLocation == null) {
                        // MainScope runs on the main dispatcher, so the text update below happens
                        // on the UI thread; every row bound before a location is known launches
                        // its own fetch.
                        MainScope().launch {
                            LocationRepository.getLastLocation()
                            // Identity check on the tag. For example, a row bound to store A and
                            // then recycled for store B before the fetch returns has tag B, so A's
                            // distance is not written into B's row.
                            if (this@apply.tag === store) this@apply.text = "Distance: " + LocationRepository.formatDistance(store.latLng)
                        }
                    }
                }
                textStoreAddress1.text = store.addr1
                // Second address line as "city, state zip", e.g. "Springfield, IL 62701".
                textStoreAddress2.text = String.format("%s, %s %s", store.city, store.state, store.zip)
                textStorePhone.text = store.primPhone
            }
            // Set on every bind, so a recycled row's click carries the store it shows now, not the
            // store it was first bound to.
            holder.binding.root.setOnClickListener(ActionClickListener(this@StoreLocationItemAdapter, 2, store))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreLocationViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
        return inflater.inflate(R.layout.view_store_location_item, parent, false).run {
            // Each listed view is required; a missing one fails with its resource name
            fun <T : View> requireChild(id: Int): T =
                findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

            // Views are passed by position in the binding constructor's order, and the row root
            // must be a ConstraintLayout.
            StoreLocationViewHolder(
                ViewStoreLocationItemBinding(
                    this as ConstraintLayout,
                    requireChild(R.id.text_store_address1),
                    requireChild(R.id.text_store_address2),
                    requireChild(R.id.text_store_distance),
                    requireChild(R.id.text_store_name),
                    requireChild(R.id.text_store_phone)
                )
            )
        }
    }
}
