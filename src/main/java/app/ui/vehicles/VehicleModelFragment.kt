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
import androidx.recyclerview.widget.l_2
import app.adapter.ListAdapter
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
     * Only TransitionToYearStartSelection forwards the chosen make and model to the shared view
     * model. IdleState and every other state do nothing here.
     */
    private val selectionObserver = Observer<VehicleModelViewModel.VehicleModelState> { state ->
        when (state) {
            is VehicleModelViewModel.VehicleModelState.IdleState -> {
            }
            is VehicleModelViewModel.VehicleModelState.TransitionToYearStartSelection -> {
                sharedViewModel.transitionToYearStartSelection(state.selectedMake, state.selectedModel)
            }
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is valid only between onCreateView and onDestroyView. Every binding!! below
        // relies on running inside that window.
        binding = FitmentVehicleListBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding its old views once they are
        // destroyed.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the shared header and flags are reset each time the
        // fragment is shown again.
        sharedViewModel.query.value =  getString(R.string.fitment_fragment_header_model)
        sharedViewModel.isLoading.value = true
        sharedViewModel.isRefreshing.value = false
        sharedViewModel.isSaved.value = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.title.visibility = View.GONE
        // With no animator, replacing the list shows the new rows at once.
        binding!!.recyclerView.itemAnimator = null
        val layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.layoutManager = layoutManager
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.addItemDecoration(l_2(requireContext()))
        // Observing with viewLifecycleOwner removes these observers at onDestroyView, before the
        // binding is nulled.
        vehicleModelViewModel.models.observe(viewLifecycleOwner) { items ->
            adapter.setItems(items.map { ListAdapter.DisplayableItem(it, it) })
        }
        vehicleModelViewModel.state.observe(viewLifecycleOwner, selectionObserver)
    }

    private val vehicleModelViewModel: VehicleModelViewModel
        get() = vehicleViewModel

    override fun onItemClick(item: String) {
        // Reading vehicleMake before it has been assigned throws
        // UninitializedPropertyAccessException.
        vehicleModelViewModel.state.value = VehicleModelViewModel.VehicleModelState.TransitionToYearStartSelection(
            vehicleModelViewModel.vehicleMake,
            item
        )
    }
}
