package app.ui.vehicles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ListAdapter
import app.fitment.FragmentNavigationObserver
import app.garage.Vehicle
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.databinding.FitmentVehicleListBinding

/**
 * The Vehicles section's first screen: the makes, or with a search the matching makes and models.
 * A choice goes on through FragmentNavigationObserver's DESTINATION_MAKES branch.
 */
class VehicleMakeFragment : Fragment() {

    var binding: FitmentVehicleListBinding? = null

    val viewModel: VehicleMakeViewModel by viewModels()
    private val sharedViewModel: MainViewModel by activityViewModels()

    private val makeAdapter = ListAdapter(object : ListAdapter.ItemClickListener<String> {
        override fun onItemClick(item: String) {
            viewModel.state.value = VehicleMakeViewModel.VehicleMakeState.Selected(item)
        }
    })

    private val modelAdapter = ListAdapter(object : ListAdapter.ItemClickListener<Vehicle> {
        override fun onItemClick(item: Vehicle) {
            viewModel.state.value = VehicleMakeViewModel.VehicleMakeState.ModelSelected(item.make, item.model)
        }
    })

    /** Enabled only while there is search text, so back clears the search first. */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            binding!!.searchView.setQuery("", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FitmentVehicleListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        sharedViewModel.query.value = null
        sharedViewModel.isLoading.value = false
        sharedViewModel.isRefreshing.value = false
        sharedViewModel.isSaved.value = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        binding!!.recyclerView.itemAnimator = null
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.adapter = makeAdapter
        binding!!.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                backCallback.isEnabled = !newText.isNullOrEmpty()
                viewModel.search(newText ?: "")
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean = false
        })
        viewModel.makes.observe(viewLifecycleOwner) { makes ->
            makeAdapter.setItems(makes.map { ListAdapter.DisplayableItem(it, it) })
        }
        viewModel.vehicles.observe(viewLifecycleOwner) { vehicles ->
            binding!!.recyclerView.adapter = if (vehicles == null) makeAdapter else modelAdapter
            modelAdapter.setItems(vehicles.orEmpty().map { ListAdapter.DisplayableItem(it, it.make + " " + it.model) })
        }
        viewModel.state.observe(viewLifecycleOwner, FragmentNavigationObserver(FragmentNavigationObserver.DESTINATION_MAKES, this))
    }
}
