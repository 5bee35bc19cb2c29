package app.fitment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.VehicleItemAdapter
import app.garage.Vehicle
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R
import com.sylelix.pullnsave.databinding.FitmentVehicleListBinding
import dialog.CustomDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import repository.SettingsStore
import repository.StoreLocationRepository
import repository.value
import app.ui.actions.ClickActionListener

class FitmentVehicleListFragment : Fragment(),
                                   VehicleItemAdapter.VehicleClickListener
{
    companion object {
        const val DEFAULT_INDEX = 0
    }
    
    private var _binding: FitmentVehicleListBinding? = null
    // Valid only between onCreateView and onDestroyView; any access outside that window throws.
    private val binding get() = _binding!!
    private lateinit var adapter: VehicleItemAdapter
    private val vehicleListViewModel: FitmentVehicleListViewModel by viewModels()
    private val sharedViewModel: MainViewModel by activityViewModels()
    
    private var loadJob: Job? = null
    
    var fitmentFlow: Boolean = true
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FitmentVehicleListBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Drop the view references so the destroyed view is not kept alive while the fragment sits
        // on the back stack.
        _binding = null
    }
    
    override fun onPause() {
        super.onPause()
        // Stop collecting tabs while paused. onResume launches a fresh collector, so only one runs
        // while the fragment is resumed.
        loadJob?.cancel()
    }
    
    override fun onResume() {
        super.onResume()
        
        // Dialog when user is not logged in
        // Dialog when the vehicle has been added to the garage
        
        val args = requireArguments()
        
        // The body runs again on every tabs emission. While logged out, each emission shows the
        // login dialog again.
        loadJob =  lifecycleScope.launch {
            sharedViewModel.tabs.collect {
                
                // Check if user is logged in
                if (!SettingsStore.isLoggedIn()) {
                    CustomDialogFragment.show(
                        requireActivity().supportFragmentManager,
                        R.string.fitment_fragment_no_account_cant_add_dialog_title,
                        R.string.fitment_fragment_no_account_cant_add_dialog_message,
                        R.string.fitment_fragment_no_account_cant_add_dialog_cta,
                    )
                } else { // user is logged in, proceed
                    // If garageAddStarted is not true,start adding vehicle to garage
                    if (vehicleListViewModel.garageAddStarted) return@collect // adding already started
                        // The flag lives in the view model, so it survives onResume repeats and
                        // configuration changes. The add is started at most once per view model.
                        vehicleListViewModel.garageAddStarted = true
                    // Throws if the arguments lack make or model. Missing years read as 0.
                    val queryMake = args.getString("query_make")!!
                    val queryModel = args.getString("query_model")!!
                    val yearBegin = args.getInt("query_year_begin")
                    val yearEnd = args.getInt("query_year_end")
                    
                    // Start coroutine
                    vehicleListViewModel.viewModelScope.launch {
                        // Runs in viewModelScope, so cancelling loadJob in onPause does not stop
                        // an add already in progress.
                        addToGarageCoroutine(
                            queryMake,
                            queryModel,
                            yearBegin,
                            yearEnd,
                        )
                    }
                    CustomDialogFragment.show(
                        requireActivity().supportFragmentManager,
                        R.string.fitment_fragment_added_to_garage_dialog_title,
                        R.string.fitment_fragment_added_to_garage_dialog_message,
                        R.string.fitment_fragment_added_to_garage_dialog_cta,
                    )
                    // hide the add star icon after vehicle has been added
                    sharedViewModel.isSaved.value = false
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Get header text input, set header properly
        val args = requireArguments()
        // A missing flag reads as false and selects the vehicles header.
        if (args.getBoolean("fitment_flow")) {
            sharedViewModel.query.value = getString(R.string.fitment_fragment_header_possible_part_matches)
        } else {
            sharedViewModel.query.value = getString(R.string.fitment_fragment_header_vehicles)
        }
        // Set loading status to true
        sharedViewModel.isLoading.value = true
        // Get boolean argument for if user is able to add to garage, set it isSaved value in sharedVM
        val addToGarageOption = args.getBoolean("add_to_garage_option")
        // Sets whether the add-to-garage star shows. A completed add in onResume sets it back to
        // false.
        sharedViewModel.isSaved.value = addToGarageOption && !vehicleListViewModel.garageAddStarted
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // getParcelableArrayList(String) is deprecated on newer APIs
        val args = requireArguments()
        // Throws if "vehicles" is absent, because the null result cannot be cast to ArrayList.
        @Suppress("DEPRECATION")
        val vehicles =
            args.getParcelableArrayList<Vehicle>("vehicles") as ArrayList<Vehicle>
        fitmentFlow = args.getBoolean("fitment_flow")

        // The list arrives already built in the arguments, so no loading indicator is shown.
        binding.loadingIndicator.visibility = View.GONE
        binding.searchView.visibility = View.GONE
        
        sharedViewModel.isRefreshing.value = true

        // Snapshot of the current stores, so the adapter has locations before the collector below
        // first runs.
        val initialStores =
            StoreLocationRepository.storeLocations.replayCache.firstOrNull()?.toList()
        // Until the yards are loaded nothing is filtered (null); they are loaded here when no screen
        // has yet, and the collector below then drops the excluded yards' vehicles.
        if (initialStores == null) lifecycleScope.launch { runCatching { FitmentVehicleInitStep.load() } }

        adapter = VehicleItemAdapter(
            vehicles = vehicles,
            locations = initialStores,
            listener = this
        )

        // Disable item animations
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // Vehicle fitment line divider
        val divider =
            androidx.recyclerview.widget.DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        binding.recyclerView.addItemDecoration(divider)

        viewLifecycleOwner.lifecycleScope.launch {
            // Each store update re-filters the list and updates the empty state from the filtered
            // items, not the full argument list.
            StoreLocationRepository.storeLocations.collect { stores ->
                // Keep reference to stores
                adapter.locations = stores
                adapter.applyFilter()

                updateEmptyState(adapter.filtered)
            }
        }
        // Show the result dialog only once, in the fitment flow
        if (!vehicleListViewModel.dialogShown && fitmentFlow) {
            // Set before showing, so a recreated view with the same view model does not show the
            // dialog again.
            vehicleListViewModel.dialogShown = true
            CustomDialogFragment.show(
                requireActivity().supportFragmentManager,
                R.string.fitment_fragment_result_dialog_title,
                R.string.fitment_fragment_result_dialog_message,
                R.string.fitment_fragment_result_dialog_cta
            )
        }
        // Sets the empty state from the filtered list, as the collector above does.
        updateEmptyState(adapter.filtered)
    }

    private fun updateEmptyState(list: List<Vehicle>) {
        val empty = list.isEmpty()
        binding.emptyState.visibility = if (empty) View.VISIBLE else View.GONE
        
        if (empty) {
            binding.emptyAction.visibility = View.VISIBLE
            // The only action on the empty screen leaves the list for the flow's first screen.
            binding.emptyAction.setOnClickListener(ClickActionListener(3, this))
        } else {
            binding.emptyAction.visibility = View.GONE
        }
    }

    // Forwards the same add_to_garage_option this list received, so the detail screen gets the
    // same garage option.
    override fun onVehicleClick(vehicle: Vehicle) {
        val mainActivity = requireActivity()
        val addToGarageOption = requireArguments().getBoolean("add_to_garage_option")
        mainActivity.supportFragmentManager.commit {
            // Order is enter, exit, pop enter, pop exit.
            setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right,
            )
            replace(
                R.id.fragment_container,
                VehicleFitmentFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(
                            "vehicle",
                            vehicle
                        )
                        putBoolean(
                            "add_to_garage_option",
                            addToGarageOption
                        )
                    }
                }
            )
            // Back returns to this list.
            addToBackStack(null)
        }
    }
}
