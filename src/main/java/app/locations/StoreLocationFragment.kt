/*
 * Shows one store's details, taken from the fragment argument "store_location", with its name,
 * address, phone, two action buttons and a map. onCreateView inflates the layout and builds the
 * binding by hand. onViewCreated fills the views from the store and hands the store to the click
 * listeners and to a MapReadyListener for the child map fragment. onDestroyView drops the binding,
 * and onResume writes a header and flags into the activity-scoped MainViewModel.
 */
package app.locations

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.gms.maps.SupportMapFragment
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R
import app.garage.StoreLocation
import com.sylelix.pullnsave.databinding.FragmentStoreLocationBinding
import app.fitment.ActionClickListener
import app.fitment.DispatchingClickListener

class StoreLocationFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; onViewCreated relies on that window.
     */
    private var binding: FragmentStoreLocationBinding? = null
    /**
     * Scoped to the activity, so the values written in onResume are seen by the activity and by
     * any fragment sharing the same model.
     */
    private val viewModel by activityViewModels<MainViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_store_location, container, false).run {
            // Each listed view is required; a missing one fails with its resource name
            fun <T : View> requireChild(id: Int): T =
                findViewById<T>(id) ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

            // Views are passed by position, so their order must match the binding constructor; the
            // root must be a ConstraintLayout or the cast throws.
            FragmentStoreLocationBinding(
                this as ConstraintLayout,
                requireChild(R.id.cta_call_store),
                requireChild(R.id.cta_get_directions),
                requireChild(R.id.text_store_address),
                requireChild(R.id.text_store_name),
                requireChild(R.id.text_store_phone)

            ).also {
                binding = it
            }.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no views after they are destroyed; the binding is unusable
        // until the next onCreateView.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to this screen resets the shared header text and
        // the loading, refreshing and saved flags each time.
        viewModel.apply {
            query.value = getString(R.string.store_location_fragment_header_store_information)
            isLoading.value = true
            isRefreshing.value = false
            isSaved.value = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The argument is required: requireArguments throws when there is no bundle, and a missing
        // or non-StoreLocation value fails the cast.
        val store = requireArguments().getParcelable<Parcelable>("store_location") as StoreLocation
        binding!!.apply {
            textStoreName.text = store.name
            // Builds two lines, the street and then city, state and zip separated by spaces, e.g.
            // "1 Main St\nSpringfield IL 62701".
            textStoreAddress.text = String.format(
                "%s\n%s %s %s",
                store.addr1,
                store.city,
                store.state,
                store.zip
            )
            textStorePhone.text = store.primPhone
            ctaGetDirections.setOnClickListener(DispatchingClickListener(store, this@StoreLocationFragment))
            ctaCallStore.setOnClickListener(ActionClickListener(store, 1, this@StoreLocationFragment))
        }
        // Looked up in the child fragment manager; the cast throws if no fragment has this id or
        // it is not a SupportMapFragment.
        val mapFragment: SupportMapFragment =
            childFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment
        mapFragment.getMapAsync(MapReadyListener(store, UNSET))
    }

    companion object {
        const val UNSET = 0
    }
}
