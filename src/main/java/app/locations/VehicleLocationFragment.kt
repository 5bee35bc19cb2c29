/*
 * Shows a map for a vehicle position passed in the fragment arguments, and keeps the
 * activity-scoped title showing the distance to it. onResume resets the title to the bare string
 * and sets the loading flags. onViewCreated then gives the position to the map callback and
 * collects device locations while the view exists, appending the distance on each update.
 */
package app.locations

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import repository.LocationRepository

class VehicleLocationFragment : Fragment() {
    /**
     * Scoped to the host activity, so the title and flags set here are shared with anything else
     * using that activity's MainViewModel.
     */
    private val viewModel: MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout's root must be a ConstraintLayout, or this cast throws.
        return inflater.inflate(R.layout.fragment_vehicle_location, container, false) as ConstraintLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        viewModel.query.value = getString(R.string.vehicle_location_fragment_title)
        viewModel.isLoading.value = true
        viewModel.isRefreshing.value = false
        viewModel.isSaved.value = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the arguments or the vehicle_location entry are missing.
        val vehicleLatLng = requireArguments().getParcelable<LatLng>("vehicle_location") as LatLng
        val supportMapFragment = childFragmentManager.findFragmentById(R.id.vehicle_map_fragment) as SupportMapFragment

        supportMapFragment.getMapAsync(VehicleMapReadyCallback(vehicleLatLng, 1))

        // Tied to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Null locations are dropped, so no distance appears until a fix arrives.
            LocationRepository.locationFlow.filterNotNull().collect(object : FlowCollector<Location> {
                override suspend fun emit(value: Location) {
                    // Refresh the title with the distance to the vehicle on every location update
                    LocationRepository.fusedClient.let {
                        viewModel.query.value = getString(R.string.vehicle_location_fragment_title).plus("\n").plus(LocationRepository.formatDistance(vehicleLatLng))
                    }
                }
            })
        }
    }

}
