/*
 * Shows the garage vehicles as a list and turns taps on a row into repository calls. Row clicks
 * arrive from GarageVehicleAdapter through GarageClickListener. Each handler sets a UiState on the
 * fragment's GarageViewModel, runs the repository work in that view model's coroutine scope, and
 * writes the outcome back to uiState, which vehicleActionListener observes. The vehicles LiveData
 * fills the adapter and decides whether the empty view shows. The binding is usable only between
 * onCreateView and onDestroyView.
 */
package garage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.GarageVehicleAdapter
import com.sylelix.pullnsave.databinding.FitmentVehicleListBinding
import app.fitment.StateObserver
import app.garage.GarageVehicle
import com.sylelix.pullnsave.MainViewModel
import kotlinx.coroutines.launch
import repository.VehicleRepository

class GarageFragment : Fragment(), GarageVehicleAdapter.GarageClickListener {

    private lateinit var adapter: GarageVehicleAdapter

    val viewModel: GarageViewModel by viewModels()
    private val pullNSaveViewModel: MainViewModel by activityViewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView; the fragment outlives its view, so keeping
     * it longer would hold a destroyed view hierarchy in memory.
     */
    var binding: FitmentVehicleListBinding? = null

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FitmentVehicleListBinding.inflate(layoutInflater, container)
        
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onStart() {
        super.onStart()

        // Resets the activity-scoped state when this screen starts. Otherwise it would show
        // the values the screen before it left in MainViewModel.
        pullNSaveViewModel.query.value = null
        pullNSaveViewModel.isLoading.value = false
        pullNSaveViewModel.isRefreshing.value = false
        pullNSaveViewModel.isSaved.value = false
    }
    
    /**
     * Receives the uiState values posted by the click handlers and by refreshVehicles; it is
     * attached to uiState in onViewCreated.
     */
    private val vehicleActionListener = StateObserver(2, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = GarageVehicleAdapter(this)
        
        binding!!.let {
            it.loadingIndicator.visibility = View.GONE
            // The garage is a plain list, with nothing to search.
            it.searchView.visibility = View.GONE
            // With no item animator, a full-list rebind redraws the rows without change
            // animations.
            it.recyclerView.itemAnimator = null
            it.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            it.recyclerView.adapter = adapter
            it.recyclerView.addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
            )

            // Observing with viewLifecycleOwner detaches both observers when the view is
            // destroyed, and a recreated view is handed the latest value of each LiveData at once.
            viewModel.uiState.observe(viewLifecycleOwner, vehicleActionListener)
            viewModel.vehicles.observe(viewLifecycleOwner) { newList ->
                adapter.items.clear()
                adapter.items.addAll(newList)
                adapter.notifyDataSetChanged()

                binding!!.let {
                    // A refresh hides the list while it loads; each new list shows it again.
                    it.recyclerView.visibility = View.VISIBLE
                    // The first emission is the initial empty list while vehiclesLoaded is false,
                    // so empty and error views stay hidden until a load ends. An empty garage shows
                    // only the empty view; a failed load is reported by its dialog.
                    if (newList.size == 0 && viewModel.vehiclesLoaded == true) {
                        it.emptyState.visibility = View.VISIBLE
                        it.errorState.visibility = View.GONE
                    } else {
                        it.emptyState.visibility = View.GONE
                        it.errorState.visibility = View.GONE
                    }
                }

            }
        }
    }

    override fun onRemoveClick(garageVehicle: GarageVehicle) {
        // Deleting is posted before the coroutine starts so the observer can react at once. After
        // a successful delete, refreshVehicles posts the next state, and an exception thrown by
        // the delete ends in Failed.
        viewModel.uiState.value = GarageViewModel.UiState.Deleting
        // viewModelScope belongs to the view model rather than the view, so the result still
        // reaches uiState if the view is recreated meanwhile.
        viewModel.viewModelScope.launch {
            try {
                VehicleRepository.deleteVehicleFromGarage(garageVehicle.id)
                viewModel.refreshVehicles()
            } catch(_: java.lang.Exception) {
                viewModel.uiState.value = GarageViewModel.UiState.Failed
            }
        }
    }

    override fun onDetailsClick(garageVehicle: GarageVehicle) {
        viewModel.uiState.value = GarageViewModel.UiState.Loading

        viewModel.viewModelScope.launch {
            try {
                // Perform the search query
                val vehicles = VehicleRepository.searchVehiclesPaged(garageVehicle.make,
                    garageVehicle.model, garageVehicle.yearBegin, garageVehicle.yearEnd)
                // Example: a null or zero-length result gives NoVehicles; three matches give
                // TransitionToVehicles carrying the tapped garage vehicle and those three
                // vehicles.
                if (vehicles.isNullOrEmpty()) {
                    viewModel.uiState.value = GarageViewModel.UiState.NoVehicles
                } else {
                    viewModel.uiState.value = GarageViewModel.UiState.TransitionToVehicles(garageVehicle, vehicles!!)
                }
            } catch (_: java.lang.Exception) {
                viewModel.uiState.value = GarageViewModel.UiState.Failed
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
