/*
 * Shows the details of one vehicle passed in the fragment arguments. Header text is filled once,
 * and the rest follows LiveData in a fragment-scoped view model. When garage state turns Selected,
 * the observer sets it to Loading and starts separate loads for inventory, store locations, yard
 * location and images in the view model's scope, so they outlive the view. An activity-scoped
 * shared view model holds toolbar state (query, loading, saved flag) and a tabs flow. Each
 * emission on tabs goes to AddToGarageCollector, which adds the vehicle to the garage at most once
 * per view model.
 */
package app.fitment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.CompositePageTransformer
import app.adapter.ImagePagerAdapter
import app.garage.Vehicle
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import databinding.VehicleFragmentBinding
import repository.SettingsStore
import repository.StoreLocationRepository
import repository.value
import dialog.CustomDialogFragment

class VehicleFitmentFragment : Fragment() {

    private val vehicleViewModel: FitmentVehicleViewModel by viewModels()
    private val sharedViewModel: MainViewModel by activityViewModels()

    /**
     * Non-null only between onCreateView and onDestroyView. The observers below use !! on it and
     * rely on viewLifecycleOwner to stop them once the view is destroyed.
     */
    private var binding: VehicleFragmentBinding? = null

    companion object {
        const val ZERO = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = VehicleFragmentBinding.inflate(inflater, container, false)
        binding.also { this.binding = binding }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy, so any later access through
        // binding!! throws.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val args = requireArguments()
        sharedViewModel.query.value = getString(R.string.fitment_fragment_vehicle_details)
        sharedViewModel.isLoading.value = true
        sharedViewModel.isRefreshing.value = false
        // onResume runs after onViewCreated, so this value replaces the one set there. It is true
        // only if the arguments offer the add option and no add has started; for example, option
        // true and garageAddStarted false gives true.
        sharedViewModel.isSaved.value = args.getBoolean("add_to_garage_option") && !vehicleViewModel.garageAddStarted
    }


    /**
     * Reaches the view models through the passed fragment rather than the outer instance.
     */
    inner class AddToGarageCollector(
        private val fragment: VehicleFitmentFragment,
        private val vehicle: Vehicle
    ) : FlowCollector<Unit> {
        /**
         * Any emission triggers the add. The emitted Unit itself is never read.
         */
        override suspend fun emit(value: Unit) {
            // Logged-out users only get a dialog, and garageAddStarted stays false, so an emission
            // after login can still add the vehicle.
            if (!SettingsStore.isLoggedIn()) {
                CustomDialogFragment.show(
                    fragmentManager = fragment.requireActivity().supportFragmentManager,
                    title = R.string.fitment_fragment_no_account_cant_add_dialog_title,
                    message = R.string.fitment_fragment_no_account_cant_add_dialog_message,
                    positiveText = R.string.fitment_fragment_no_account_cant_add_dialog_cta,
                    0,
                )
            } else {
                // The flag lives in the view model and survives view recreation, so repeated
                // emissions and re-attached collectors return here instead of adding twice.
                if (fragment.vehicleViewModel.garageAddStarted) return
                fragment.vehicleViewModel.garageAddStarted = true
                // year is passed as both year arguments and must be non-null, or the !! throws.
                addToGarageCoroutine(vehicle.make, vehicle.model, vehicle.year!!, vehicle.year!!)
                CustomDialogFragment.show(
                    fragmentManager = fragment.requireActivity().supportFragmentManager,
                    title = R.string.fitment_fragment_added_to_garage_dialog_title,
                    message = R.string.fitment_fragment_added_to_garage_dialog_message,
                    positiveText = R.string.fitment_fragment_added_to_garage_dialog_cta,
                    0,
                )
                // Turns off the add option once the add has started.
                fragment.sharedViewModel.isSaved.value = false // Added to garage
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The "vehicle" argument is required; if it is missing, the !! throws.
        val vehicle = requireArguments().getParcelable<Vehicle>("vehicle")!!
        // For example, year 2004, make Ford and model Focus give "2004 Ford Focus".
        binding!!.heading.text = "%d %s %s".format(vehicle.year, vehicle.make, vehicle.model)
        binding!!.color.text = vehicle.color
        binding!!.row.text = "%d".format(vehicle.yardRow)
        binding!!.vin.text = vehicle.vin
        binding!!.datePlaced.text = vehicle.formatRcvdDtTm()

        // 1. Load Vehicle Inventory
        vehicleViewModel.garageState.observe(viewLifecycleOwner) { event ->
            when (event) {
                is FitmentVehicleViewModel.VehicleEvent.Loading -> {}
                is FitmentVehicleViewModel.VehicleEvent.Selected -> {
                    // Setting Loading at once re-runs this observer into the empty Loading branch,
                    // so the loads below start once per Selected event.
                    vehicleViewModel.garageState.value = FitmentVehicleViewModel.VehicleEvent.Loading
                    // vehicle inventory
                    vehicleViewModel.viewModelScope.launch { fitmentVehicleInitCoroutine(vehicle, vehicleViewModel) }
                    // store locations
                    if (StoreLocationRepository.storeLocations.value.firstOrNull() == null) vehicleViewModel.viewModelScope.launch { FitmentVehicleInitStep.load() }
                    // get the location
                    vehicleViewModel.viewModelScope.launch { FitmentVehicleLocationLoader.load(vehicle, vehicleViewModel) }
                    // get the images
                    vehicleViewModel.imagesState.value = FitmentVehicleViewModel.ImagesState.ImagesLoading
                    // These coroutines run in viewModelScope, so they keep going across view
                    // recreation and report back through the LiveData observed below.
                    vehicleViewModel.viewModelScope.launch { FitmentVehicleImageLoader.load(vehicle, vehicleViewModel) }
                }
            }
        }

        // Sets a first value from garageAddStarted alone; onResume then also applies the argument
        // option.
        sharedViewModel.isSaved.value = !vehicleViewModel.garageAddStarted

        // 2. Collect add-to-garage requests
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs in the view lifecycle scope and is cancelled when the view is
            // destroyed, so each new view attaches a fresh collector.
            sharedViewModel.tabs.collect(AddToGarageCollector(vehicle = vehicle, fragment = this@VehicleFitmentFragment))
        }

        // Store information state
        vehicleViewModel.matchedStore.observe(viewLifecycleOwner) { store ->
            if (store == null) {
                // INVISIBLE keeps the button's layout space, unlike the GONE used for the location
                // label.
                binding!!.locationCta.visibility = View.INVISIBLE
            } else {
                binding!!.locationCta.visibility = View.VISIBLE
                // A new listener holding the matched store replaces the old one on each update.
                binding!!.locationCta.setOnClickListener(DispatchingClickListener(this, store, 0))
            }
        }

        // Location state
        vehicleViewModel.location.observe(viewLifecycleOwner) {
            if (it == null) {
                binding!!.locationLabel.visibility = View.GONE
            } else {
                binding!!.locationLabel.visibility = View.VISIBLE
                binding!!.locationLabel.setOnClickListener(ActionClickListener(this@VehicleFitmentFragment, 0, it))
            }
        }

        // Images State
        vehicleViewModel.imagesState.observe(viewLifecycleOwner) {
            when {
                it is FitmentVehicleViewModel.ImagesState.ImagesIdle -> {
                    // Idle and Loading both show the loading text.
                    binding!!.tvDescription.text = getString(R.string.fitment_fragment_loading_images)
                }
                it is FitmentVehicleViewModel.ImagesState.ImagesLoading -> {
                    binding!!.tvDescription.text = getString(R.string.fitment_fragment_loading_images)
                }
                it is FitmentVehicleViewModel.ImagesState.ImagesLoaded -> {
                    when {
                        it.images.isEmpty() -> {
                            // With an empty list the pager gets no adapter and only this message
                            // shows.
                            binding!!.tvDescription.text = getString(R.string.fitment_fragment_no_image_available)
                        }
                        else -> {
                            binding!!.vehicleImagePager.apply {
                                adapter = ImagePagerAdapter(images = it.images, pager = this)

                                // Turning off clipping lets neighbouring pages draw past the
                                // padding, so their edges can show beside the current page.
                                clipToPadding = false
                                clipChildren = false
                                // Keeps up to three pages on each side of the current one laid
                                // out.
                                offscreenPageLimit = 3
                                // ViewPager2's first child is its internal RecyclerView; turning
                                // off its over-scroll removes the edge effect.
                                getChildAt(0)?.apply { overScrollMode = View.OVER_SCROLL_NEVER }
                                // The composite applies each added transformer, in order, to every
                                // page as it scrolls.
                                CompositePageTransformer().apply {
                                    addTransformer(CompositePageTransformer())
                                    addTransformer(DepthPageTransformer())
                                }.also { setPageTransformer(it) }
                            }
                            // Once images are shown, the placeholder prompt and the description
                            // text are hidden.
                            binding!!.clickImage.visibility = View.INVISIBLE
                            binding!!.tvDescription.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
