/*
 * Shows one level of a tree of VehicleSpecTreeNode options for a chosen make, model, year and
 * part, and drills down through it. Tapping a node that has children emits an OptionsSelected
 * state with those children as the next list and the selection path extended by that node. Tapping
 * a leaf sets the state to Idle and runs selectOption in viewModelScope. A
 * FragmentNavigationObserver created for DESTINATION_OPTIONS receives the state changes.
 * FitmentOptionsArgs.newInstance packs the same six values into the fragment's arguments Bundle
 * under fixed string keys.
 */
package app.fitment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import app.adapter.ListAdapter
import com.sylelix.pullnsave.databinding.FitmentVehicleListBinding
import app.garage.VehiclePart
import app.garage.VehicleSpecTreeNode
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R
import kotlinx.coroutines.launch

class FitmentOptionsFragment : Fragment(), ListAdapter.ItemClickListener<VehicleSpecTreeNode> {
    var binding: FitmentVehicleListBinding? = null

    val fitmentOptionsViewModel: FitmentOptionsViewModel by viewModels()

    private val pullNSaveViewModel by activityViewModels<MainViewModel>()

    private val adapter: ListAdapter<VehicleSpecTreeNode> = ListAdapter(this)

    /**
     * Built with DESTINATION_OPTIONS and this fragment, and registered on the state LiveData in
     * onViewCreated.
     */
    private val selectionObserver = FragmentNavigationObserver(FragmentNavigationObserver.DESTINATION_OPTIONS, this)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FitmentVehicleListBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()

        // The header is set anew on each start, so it comes back when the user returns to this
        // level.
        pullNSaveViewModel.query.value = getString(R.string.fitment_fragment_header_additional_information)
        pullNSaveViewModel.isLoading.value = true
        pullNSaveViewModel.isRefreshing.value = false
        pullNSaveViewModel.isSaved.value = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.loadingIndicator.visibility = View.GONE
        binding!!.searchView.visibility = View.GONE
        // No item animator, so each level's list replaces the previous one without change
        // animations.
        binding!!.recyclerView.itemAnimator = null
        val linearLayoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.layoutManager = linearLayoutManager
        binding!!.recyclerView.adapter = adapter
        val dividerItemDecoration =
            DividerItemDecoration(
                requireContext(), DividerItemDecoration.VERTICAL
            )
        binding!!.recyclerView.addItemDecoration(dividerItemDecoration)
        // A node whose name is null is labelled with an empty string, while the node itself stays
        // the clicked item.
        fitmentOptionsViewModel.parts.observe(viewLifecycleOwner) { newVehicleTypes: List<VehicleSpecTreeNode> ->
            adapter.setItems(newVehicleTypes.map { ListAdapter.DisplayableItem(it, it.name ?: "") })
        }

        fitmentOptionsViewModel.state.observe(viewLifecycleOwner, selectionObserver)
    }

    /**
     * Example: if selectedOptions is [A] and the user taps B with children [C, D], the result is
     * OptionsSelected(make, model, year, part, [C, D], [A, B]). If B has no children, B is the
     * final choice instead.
     */
    override fun onItemClick(item: VehicleSpecTreeNode) {
        val currentOptions = item.children
        if (currentOptions.isEmpty()) {
            // A leaf ends the drill-down. The state goes to Idle first, then selectOption runs in
            // viewModelScope, so the call is tied to the view model's lifetime and not to this
            // view's.
            fitmentOptionsViewModel.state.value = FitmentOptionsViewModel.FitmentOptionsState.Idle
            fitmentOptionsViewModel.viewModelScope.launch(
                block = { selectOption(item, fitmentOptionsViewModel) }
            )
        } else {
            // A new list is built, so adding the tapped node leaves the view model's
            // selectedOptions list unchanged.
            val accumulatedOptions: ArrayList<VehicleSpecTreeNode> = ArrayList()
            accumulatedOptions.addAll(fitmentOptionsViewModel.selectedOptions)
            accumulatedOptions.add(item)
            // The children are copied into an ArrayList, the list type that newInstance stores
            // through putParcelableArrayList.
            val currentSet: ArrayList<VehicleSpecTreeNode> = ArrayList()
            currentSet.addAll(currentOptions)
            fitmentOptionsViewModel.state.value = FitmentOptionsViewModel.FitmentOptionsState.OptionsSelected(
                fitmentOptionsViewModel.vehicleMake,
                fitmentOptionsViewModel.vehicleModel,
                fitmentOptionsViewModel.vehicleYear,
                fitmentOptionsViewModel.selectedPart,
                currentSet,
                accumulatedOptions
            )
        }
    }

    /*
    * static object to allow for simplified constructor syntax
     */
    object FitmentOptionsArgs{
        /**
         * Each value is stored under a fixed key, so any code reading these arguments must use the
         * same keys. The part and both lists go in as Parcelables.
         */
        fun newInstance(
            vehicleMake: String,
            vehicleModel: String,
            vehicleYear: Int,
            vehiclePart: VehiclePart,
            availableOptions: ArrayList<VehicleSpecTreeNode>,
            chosenOptions: ArrayList<VehicleSpecTreeNode>
        ): FitmentOptionsFragment{
            val fragment = FitmentOptionsFragment()
            val args = Bundle().also {
                it.putString("vehicle_make", vehicleMake)
                it.putString("vehicle_model", vehicleModel)
                it.putInt("vehicle_year", vehicleYear)
                it.putParcelable("vehicle_part", vehiclePart)
                it.putParcelableArrayList("vehicle_available_options", availableOptions)
                it.putParcelableArrayList("vehicle_selected_options", chosenOptions)
            }
            // Fragment arguments are kept in the fragment's saved state, so the values survive
            // when the system recreates the fragment.
            fragment.arguments = args
            return fragment
        }
    }
}
