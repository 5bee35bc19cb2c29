/*
 * Lists yard store locations with dividers. They are ordered nearest first when LocationRepository
 * already has a last location, and otherwise keep the order they arrive in. Each resume writes
 * header text and status flags into the activity-scoped MainViewModel. Tapping a store sets the
 * fragment view model's viewState to a transition, and locationObserver receives it because it is
 * registered on that LiveData. The binding exists only between onCreateView and onDestroyView.
 */
package app.locations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.fitment.FragmentNavigationObserver
import app.garage.StoreLocation
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R
import com.sylelix.pullnsave.databinding.FitmentVehicleListBinding
import repository.LocationRepository
import app.locations.StoreLocationItemAdapter as StoreLocationAdapter

class YardLocationsFragment : Fragment(), StoreLocationAdapter.OnStoreClickListener {

    private var _binding: FitmentVehicleListBinding? = null
    internal val viewModel : YardLocationsViewModel by viewModels()
    private val activityViewModel : MainViewModel by activityViewModels()
    /**
     * Receives every viewState value once it is registered in onViewCreated, starting with
     * Initial, the view model's starting value.
     */
    private val locationObserver = FragmentNavigationObserver(FragmentNavigationObserver.DESTINATION_STORE, this)

    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    internal val binding get() = _binding!!

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FitmentVehicleListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        activityViewModel.apply {
            query.value = getString(R.string.store_locations_fragment_header_yards)
            isLoading.value = true
            isRefreshing.value = false
            isSaved.value = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.loadingIndicator.visibility = View.GONE
        // A plain list: the shared list layout's search field has nothing to search here.
        binding.searchView.visibility = View.GONE
        // With no item animator, row changes appear without animation.
        binding.recyclerView.itemAnimator = null

        val manager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = manager
        val dividerItemDecoration = DividerItemDecoration(requireContext(), manager.orientation)
        binding.recyclerView.addItemDecoration(dividerItemDecoration)

        // Sort by distance only when the current location is known
        viewModel.locations.observe(viewLifecycleOwner) { locations ->
            if(LocationRepository.lastLocation != null) {
                // sortedWith returns a new sorted list, so the LiveData keeps its own order; each
                // emission replaces the whole adapter.
                binding.recyclerView.adapter = StoreLocationAdapter(locations.sortedWith(StoreLocationComparator()), this)
            } else {
                // The location check runs on each emission, so a list that arrives before a fix is
                // known stays unsorted until the next emission.
                binding.recyclerView.adapter = StoreLocationAdapter(locations, this)
            }
        }

        viewModel.viewState.observe(viewLifecycleOwner, locationObserver)
    }

    override fun onStoreClick(storeLocation: StoreLocation) {
        viewModel.viewState.value = YardLocationsViewModel.ViewState.TransitionToStoreLocation(storeLocation)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // itself lives on.
        _binding = null
    }
}
