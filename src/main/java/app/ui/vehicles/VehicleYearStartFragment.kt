/*
 * Shows a list of start years for a vehicle make and model, and turns a tap on a year into a
 * transition state. Years flow from the view model's LiveData into the adapter, and state changes
 * go to a StateObserver. The view model's state is written by the fragment itself. On every
 * resume, the fragment resets the header text and flags on the view model it shares with the
 * activity.
 */
package app.ui.vehicles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ListAdapter
import com.sylelix.pullnsave.databinding.FitmentVehicleListBinding
import app.fitment.StateObserver
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R

class VehicleYearStartFragment
    : Fragment(),
        ListAdapter.ItemClickListener<Int> {

    // Set only between onCreateView and onDestroyView and null outside that window, so the
    // fragment does not keep views that have been destroyed.
    private var binding: FitmentVehicleListBinding? = null
    val viewModel: VehicleYearStartViewModel by viewModels()
    // Scoped to the activity, so the header text and flags written here are seen by anything else
    // that uses the activity's instance.
    private val sharedViewModel: MainViewModel by activityViewModels()
    private val yearAdapter = ListAdapter<Int>(this)
    private val yearObserver = StateObserver(5, this)

    companion object {
        const val defaultYearIndex = 0
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflated = FitmentVehicleListBinding.inflate(inflater, container)
        binding = inflated
        return inflated.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    // Runs each time the screen comes back, so the header and flags are reset even after returning
    // from a later screen.
    override fun onResume() {
        super.onResume()
        sharedViewModel.query.value = getString(R.string.fitment_fragment_header_start_year)
        sharedViewModel.isLoading.value = true
        sharedViewModel.isRefreshing.value = false
        sharedViewModel.isSaved.value = false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireNotNull throws if the binding is missing, but onCreateView has already set it by
        // the time this runs.
        with(requireNotNull(binding)) {
            searchView.visibility = View.GONE
            recyclerView.itemAnimator = null
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = yearAdapter
            recyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        }
        // Each emitted list replaces the adapter's items, and each year is shown as its decimal
        // text, e.g. 2015 becomes "2015".
        viewModel.years.observe(viewLifecycleOwner) { years ->
            yearAdapter.setItems(years.map { ListAdapter.DisplayableItem(it, it.toString()) })
        }
        // Bound to viewLifecycleOwner, so state changes stop reaching the observer once the view
        // is destroyed.
        viewModel.state.observe(viewLifecycleOwner, yearObserver)
    }


    // Packs the view model's make and model with the tapped year into one state and hands it to
    // the state observer. Both fields are lateinit, so this throws if they were never assigned.
    override fun onItemClick(item: Int) {
        viewModel.state.value = VehicleYearStartViewModel.VehicleYearStartState.TransitionToYearEndSelection(
            selectedMake = viewModel.vehicleMake,
            selectedModel = viewModel.vehicleModel,
            selectedStartYear = item
        )
    }
}
