/*
 * Shows the models of one vehicle make as a list and turns a tap into a navigation state. Once its
 * view exists, the fragment observes its VehicleModelViewModel: each models list replaces the
 * adapter rows, and each state value goes to selectionObserver. A tap writes YearStartTransition
 * into that same state, so navigation runs through the observer rather than from the click
 * handler.
 */
package app.ui.vehicles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import app.adapter.ListAdapter
import app.fitment.StateObserver
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R
import com.sylelix.pullnsave.databinding.FitmentVehicleListBinding

/**
 * Fragment that displays a list of models that match a vehicle make.
 */
class VehicleModelFragment() : Fragment(), ListAdapter.ItemClickListener<String> {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val vehicleViewModel: VehicleModelViewModel by viewModels()
    private val sharedViewModel: MainViewModel by activityViewModels()

    private var binding: FitmentVehicleListBinding? = null
    private val adapter = ListAdapter(this)
    /**
     * StateObserver kind 4 loads the make's models on IdleState and opens the first-year screen
     * on YearStartTransition.
     */
    private val selectionObserver = StateObserver(4, this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FitmentVehicleListBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here drops the destroyed view while the fragment itself may live
        // on, so the binding!! reads elsewhere assume they run only between onCreateView and
        // onDestroyView.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the activity-wide header and flags are set again each time this
        // screen returns to the foreground.
        sharedViewModel.query.value =  getString(R.string.fitment_fragment_header_model)
        sharedViewModel.isLoading.value = true
        sharedViewModel.isRefreshing.value = false
        sharedViewModel.isSaved.value = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.searchView.visibility = View.GONE
        binding!!.recyclerView.itemAnimator = null
        val layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.layoutManager = layoutManager
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not stack duplicates. Each model string is both value and label,
        // e.g. "Civic" becomes DisplayableItem("Civic", "Civic").
        vehicleModelViewModel.models.observe(viewLifecycleOwner) { items ->
            adapter.setItems(items.map { ListAdapter.DisplayableItem(it, it) })
        }
        vehicleModelViewModel.state.observe(viewLifecycleOwner, selectionObserver)
    }

    val vehicleModelViewModel: VehicleModelViewModel
        get() = vehicleViewModel

    override fun onItemClick(item: String) {
        // vehicleMake is lateinit, so it must be assigned before any tap; reading it unassigned
        // throws UninitializedPropertyAccessException.
        vehicleModelViewModel.state.value = VehicleModelViewModel.VehicleModelState.YearStartTransition(
            vehicleModelViewModel.vehicleMake,
            item
        )
    }
}
