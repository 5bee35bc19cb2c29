/*
 * Shows a searchable list of part types and starts a fitment lookup when one is tapped. The
 * vehicle's make, model and year are read from FitmentPartViewModel, so they must be set before a
 * tap. Typing in the search box filters ListStore.partTypeList into the view model's parts
 * LiveData, and an observer turns that list into adapter rows. A tap matches the make and model
 * against ListStore.fitmentModelList, builds a Vehicle and runs performSelectPart in the view
 * model's scope. If there is no match, it posts Error instead. State changes go to StateObserver.
 */
package app.fitment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ListAdapter
import app.adapter.ListAdapter.DisplayableItem
import com.sylelix.pullnsave.databinding.FitmentVehicleListBinding
import app.garage.Vehicle
import app.garage.VehiclePart
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R
import kotlinx.coroutines.launch
import repository.ListStore

class FitmentFragment : Fragment(), ListAdapter.ItemClickListener<VehiclePart> {
    private var _binding: FitmentVehicleListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * the view's lifetime.
     */
    val binding get() = _binding!!
    val partViewModel: FitmentPartViewModel by viewModels()

    private val mainViewModel: MainViewModel by activityViewModels()
    private val partsAdapter = ListAdapter<VehiclePart>(this)
    private val stateObserver = StateObserver(1, this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FitmentVehicleListBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Posts to activity-scoped LiveData on every start, so the shared header and flags are
        // reset each time this screen becomes visible.
        mainViewModel.query.postValue(getString(R.string.fitment_fragment_header_part_type))
        mainViewModel.apply {
            isLoading.postValue(true)
            isRefreshing.postValue(false)
            isSaved.postValue(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no item animator, each setItems call replaces the rows without change animations.
        binding.recyclerView.itemAnimator = null
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@FitmentFragment.context)
            adapter = partsAdapter
            addItemDecoration(dividerItemDecoration)
        }
        partViewModel.parts.observe(viewLifecycleOwner) { result ->
            partsAdapter.setItems(
                result.map {
                    // Append the part location in parentheses when one is given
                    val label = it.partLocation?.let { location ->
                        if (location.isEmpty()) {
                            // An empty location gives the untrimmed name. A non-empty one trims
                            // both parts, so "Door " with " Left" becomes "Door (Left)". A null
                            // location also falls back to the name.
                            it.name
                        } else {
                            "${it.name.trim()} (${location.trim()})"
                        }
                    } ?: it.name
                    DisplayableItem(it, label)
                }
            )
        }
        binding.searchView
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning true marks submit as handled; filtering happens only on text changes.
                override fun onQueryTextSubmit(query: String?) = true
                override fun onQueryTextChange(newText: String?): Boolean {
                    // Null text becomes "". Every name contains "", so clearing the box restores
                    // the full list.
                    val query = newText ?: ""
                    // Filters the full store list, not the list currently shown, and ignores case.
                    // Returning false leaves default handling to the SearchView.
                    partViewModel.parts.postValue(
                        ListStore.partTypeList.filter { list -> list.name.contains(query, true) }
                    )
                    return false
                }
            })
        partViewModel.state.observe(viewLifecycleOwner, stateObserver)
    }

    override fun onItemClick(item: VehiclePart) {
        // Sets the value synchronously, so Loading is in place before the lookup starts.
        partViewModel.state.value = FitmentPartViewModel.FitmentPartState.Loading
        val vehicleMake = partViewModel.vehicleMake
        val vehicleModel = partViewModel.vehicleModel
        val vehicleYear = partViewModel.vehicleYear
        // Matches only on make and model and takes the first such row. The year comes from the
        // view model, not the row.
        val selectedVehicle = ListStore.fitmentModelList.firstOrNull {
            it.make == vehicleMake && it.model == vehicleModel
        }?.let { manufacturerModelRow ->
            Vehicle(
                manufacturerModelRow.make,
                manufacturerModelRow.model,
                manufacturerModelRow.firstYearManufactured,
                manufacturerModelRow.latestYearManufactured,
                vehicleYear
            )
        }
        if (selectedVehicle != null) {
            // Runs in the ViewModel's scope, so the call outlives this view and is cancelled only
            // when the ViewModel is cleared.
            partViewModel.viewModelScope.launch {
                partViewModel.performSelectPart(selectedVehicle, item)
            }
        } else {
            // No row matched the make and model, so nothing is launched.
            partViewModel.state.postValue(FitmentPartViewModel.FitmentPartState.Error)
        }
    }

    companion object {
        const val INITIAL_POSITION = 0
    }


}
