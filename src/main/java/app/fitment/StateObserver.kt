/*
 * Routes LiveData state changes for six screens through one Observer. [kind] picks a branch, and
 * that branch casts [owner] and the incoming value to one fragment type and one state type, so
 * pairing a kind with the wrong fragment or state fails with a ClassCastException. The first state
 * each screen sees loads its view model from the fragment arguments and a store, then moves the
 * state to a resting value. Transition states replace the fragment in R.id.fragment_container on
 * the back stack, with slide animations, and then reset the state so the transition is not the
 * LiveData's current value. The garage and loyalty branches set loading and layout visibility,
 * show dialogs for failure states and hand control back to their view models.
 */
package app.fitment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.sylelix.pullnsave.MainActivity
import com.sylelix.pullnsave.R
import dialog.CustomDialogFragment
import garage.GarageFragment
import garage.GarageViewModel
import app.loyalty.LoyaltyFragment
import app.loyalty.LoyaltyViewModel
import repository.SettingsStore
import repository.ListStore
import repository.VehicleRepository
import util.hideKeyboard
import app.ui.vehicles.VehicleModelFragment
import app.ui.vehicles.VehicleModelViewModel
import app.ui.vehicles.VehicleYearFragment
import app.ui.vehicles.VehicleYearStartFragment
import app.ui.vehicles.VehicleYearStartViewModel

// Observes the UI state of one of several fragments; [kind] selects which fragment [owner] is.
class StateObserver(val kind: Int, val owner: Fragment) : Observer<Any?> {
    /**
     * LiveData calls this with each new state. The value is typed Any? so one class can serve
     * every branch, and each branch casts it, so a null value fails the cast. Kinds 0 to 4 are
     * matched exactly, and every other Int, negative ones included, falls through to the
     * year-start branch.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            // Kind 0 is the fitment model list. run makes the FitmentModelFragment the receiver
            // for the whole branch, which is how fitmentViewModel and hideKeyboard are reached
            // without a qualifier.
            0 -> (owner as FitmentModelFragment).run {
                val state = value as FitmentModelViewModel.FitmentModelState
                // The cast to MainActivity is done before the state is examined. A host of any
                // other type therefore fails for every state, even IdleState and ReadyState, which
                // never use the activity.
                val activity = requireActivity() as MainActivity
                when (state) {
                    is FitmentModelViewModel.FitmentModelState.IdleState -> {
                        // The make must be in the arguments under vehicle_make. A missing key
                        // makes !! throw before the view model is changed.
                        val make = requireArguments().getString("vehicle_make")!!
                        with(fitmentViewModel) {
                            // The model list has one entry per matching vehicle in
                            // ListStore.fitmentModelList, so repeated models are not collapsed. The list is
                            // empty when no vehicle has this make. ReadyState follows, so this
                            // filtering runs only once per IdleState.
                            vehicleMake = make
                            // setValue updates models on the main thread before the state change
                            // below is set. Observers of models therefore have the filtered list
                            // before ReadyState arrives.
                            models.setValue(
                                ListStore.fitmentModelList.filter { it.make == vehicleMake }
                                    .map { it.model }
                            )
                            (this.state as MutableLiveData<FitmentModelViewModel.FitmentModelState>)
                                .setValue(FitmentModelViewModel.FitmentModelState.ReadyState)
                        }
                    }
                    is FitmentModelViewModel.FitmentModelState.ReadyState -> Unit
                    is FitmentModelViewModel.FitmentModelState.TransitionToYearSelection -> {
                        // The keyboard is hidden before the transaction, so it does not stay open
                        // over the next screen.
                        hideKeyboard()
                        val fragmentManager = activity.supportFragmentManager
                        // The fragment-ktx commit builds a transaction from this block and commits
                        // it. The commit runs asynchronously, so the replacement takes effect
                        // after onChanged returns, while the reset to ReadyState after the block
                        // runs at once.
                        fragmentManager.commit {
                            // Enter and exit animations are used for this forward replace.
                            // popEnter and popExit are used when the entry is popped, so Back
                            // slides the other way.
                            setCustomAnimations(
                                R.anim.slide_in_from_right,
                                R.anim.slide_out_to_left,
                                R.anim.slide_in_from_left,
                                R.anim.slide_out_to_right
                            )
                            val make = state.selectedMake
                            val model = state.selectedModel
                            // FitmentVehicleFragment receives the selected make and model from the
                            // state under the keys vehicle_make and vehicle_model. These are the
                            // same keys this branch reads from its own arguments.
                            val fragment = FitmentVehicleFragment().apply {
                                val bundle = Bundle()
                                bundle.putString(
                                    "vehicle_make",
                                    make
                                )
                                bundle.putString(
                                    "vehicle_model",
                                    model
                                )
                                arguments = bundle
                            }
                            replace(
                                R.id.fragment_container,
                                fragment
                            )
                            // The back stack entry has no name, so Back reverses only this replace
                            // and shows the model list again.
                            addToBackStack(null)
                        }
                        (fitmentViewModel.state as MutableLiveData<FitmentModelViewModel.FitmentModelState>)
                            .setValue(FitmentModelViewModel.FitmentModelState.ReadyState)
                    }
                }
            }
            // Kind 1 is part selection for one vehicle. Its binding is used directly, with no null
            // check, unlike the garage and loyalty branches.
            1 -> (owner as FitmentFragment).run {
                val state = value as FitmentPartViewModel.FitmentPartState
                // This is the activity cast to MainActivity. The OptionsSelected and
                // VehiclesLoaded states use its fragment manager, and the Error and Idle states
                // call requireActivity again instead.
                val activity = requireActivity() as MainActivity
                when (state) {
                    is FitmentPartViewModel.FitmentPartState.Initial -> {
                        // Each state in this branch sets loadingIndicator itself. Only Loading and
                        // Ready make it visible, and all others hide it.
                        binding.loadingIndicator.run {
                            visibility = View.GONE
                        }
                        // Both strings must be present or !! throws. vehicle_year is read with
                        // getInt, so a missing key yields 0 instead of an exception.
                        val make = requireArguments().getString("vehicle_make")!!
                        val model = requireArguments().getString("vehicle_model")!!
                        val year = requireArguments().getInt("vehicle_year")
                        // The three vehicle values are stored on partViewModel. parts gets the
                        // whole ListStore.partTypeList, not filtered by vehicle. The state then
                        // moves to Empty, so Initial is handled once.
                        with(partViewModel) {
                            vehicleMake = make
                            vehicleModel = model
                            vehicleYear = year
                            parts.setValue(
                                ListStore.partTypeList
                            )
                            (this.state as MutableLiveData<FitmentPartViewModel.FitmentPartState>)
                                .setValue(FitmentPartViewModel.FitmentPartState.Empty)
                        }
                    }
                    is FitmentPartViewModel.FitmentPartState.Empty -> {
                        // Empty is the resting state this branch returns to after each navigation,
                        // and all it does here is hide the indicator.
                        binding.loadingIndicator.run {
                            visibility = View.GONE
                        }
                    }
                    is FitmentPartViewModel.FitmentPartState.Loading -> {
                        // Loading shows the indicator.
                        binding.loadingIndicator.run {
                            visibility = View.VISIBLE
                        }
                    }
                    is FitmentPartViewModel.FitmentPartState.Ready -> {
                        // Ready also shows the indicator and does nothing else here. The indicator
                        // stays visible until another state arrives.
                        binding.loadingIndicator.run {
                            visibility = View.VISIBLE
                        }
                    }
                    is FitmentPartViewModel.FitmentPartState.Error -> {
                        binding.loadingIndicator.run {
                            visibility = View.GONE
                        }
                        // Error hides the indicator and shows the fitment error dialog with 1 as
                        // the last argument. It does not change the state.
                        val fragmentManager = requireActivity().supportFragmentManager
                        CustomDialogFragment.Factory.show(
                            fragmentManager,
                            R.string.fitment_fragment_error_dialog_title,
                            R.string.fitment_fragment_error_dialog_message,
                            R.string.fitment_fragment_error_dialog_cta,
                            1
                        )
                    }
                    is FitmentPartViewModel.FitmentPartState.Idle -> {
                        binding.loadingIndicator.run {
                            visibility = View.GONE
                        }
                        // Idle takes the same steps as Error, with the same dialog strings and the
                        // same last argument, 1.
                        val fragmentManager = requireActivity().supportFragmentManager
                        CustomDialogFragment.Factory.show(
                            fragmentManager,
                            R.string.fitment_fragment_error_dialog_title,
                            R.string.fitment_fragment_error_dialog_message,
                            R.string.fitment_fragment_error_dialog_cta,
                            1
                        )
                    }
                    is FitmentPartViewModel.FitmentPartState.OptionsSelected -> {
                        // OptionsSelected hides the indicator and the keyboard before it
                        // navigates.
                        binding.loadingIndicator.run {
                            visibility = View.GONE
                        }
                        hideKeyboard()
                        // The state carries everything the next screen needs, so no arguments of
                        // this fragment are read here.
                        val fragmentManager = activity.supportFragmentManager
                        fragmentManager.commit {
                            setCustomAnimations(
                                R.anim.slide_in_from_right,
                                R.anim.slide_out_to_left,
                                R.anim.slide_in_from_left,
                                R.anim.slide_out_to_right
                            )
                            // FitmentOptionsFragment is built by FitmentOptionsArgs.newInstance
                            // from the state's make, model, year, part and options, with a new
                            // empty ArrayList as the last parameter.
                            replace(
                                R.id.fragment_container,
                                FitmentOptionsFragment.FitmentOptionsArgs.newInstance(
                                    state.make,
                                    state.model,
                                    state.year,
                                    state.part,
                                    state.options,
                                    arrayListOf()
                                )
                            )
                            // After the entry is added, the state goes back to Empty. Observing
                            // again then finds Empty and does not repeat this navigation.
                            addToBackStack(null)
                        }
                        (partViewModel.state as MutableLiveData<FitmentPartViewModel.FitmentPartState>)
                            .setValue(FitmentPartViewModel.FitmentPartState.Empty)
                    }
                    is FitmentPartViewModel.FitmentPartState.VehiclesLoaded -> {
                        // Here the query values come from this fragment's arguments, not from the
                        // state. Only the vehicle list is taken from state.vehicles, and the same
                        // !! and getInt rules apply as in Initial.
                        val make = requireArguments().getString("vehicle_make")!!
                        val model = requireArguments().getString("vehicle_model")!!
                        val year = requireArguments().getInt("vehicle_year")
                        binding.loadingIndicator.run {
                            visibility = View.GONE
                        }
                        hideKeyboard()
                        val fragmentManager = activity.supportFragmentManager
                        fragmentManager.commit {
                            setCustomAnimations(
                                R.anim.slide_in_from_right,
                                R.anim.slide_out_to_left,
                                R.anim.slide_in_from_left,
                                R.anim.slide_out_to_right
                            )
                            // putParcelableArrayList below needs an ArrayList of Parcelable, so
                            // state.vehicles must have that type.
                            val vehicles = state.vehicles
                            val fragment = FitmentVehicleListFragment().apply {
                                val bundle = Bundle()
                                bundle.putString(
                                    "query_make",
                                    make
                                )
                                bundle.putString(
                                    "query_model",
                                    model
                                )
                                // Begin and end are both set to the one selected year, so the list
                                // gets a single-year range. For example, 2015 is passed as 2015 to
                                // 2015.
                                bundle.putInt(
                                    "query_year_begin",
                                    year
                                )
                                bundle.putInt(
                                    "query_year_end",
                                    year
                                )
                                // add_to_garage_option and fitment_flow are both true on this
                                // path. The garage branch passes false for both when it opens the
                                // same fragment.
                                bundle.putBoolean(
                                    "add_to_garage_option",
                                    true
                                )
                                bundle.putParcelableArrayList(
                                    "vehicles",
                                    vehicles
                                )
                                bundle.putBoolean("fitment_flow", true)
                                arguments = bundle
                            }
                            replace(
                                R.id.fragment_container,
                                fragment
                            )
                            // The entry lets Back return to part selection. The state is then
                            // reset to Empty, the same resting value used after OptionsSelected.
                            addToBackStack(null)
                        }
                        (partViewModel.state as MutableLiveData<FitmentPartViewModel.FitmentPartState>)
                            .setValue(FitmentPartViewModel.FitmentPartState.Empty)
                    }
                }
            }
            // Kind 2 is the garage screen. Its binding is nullable and is asserted with !!, so
            // values must arrive only while the fragment's view exists.
            2 -> (owner as GarageFragment).run {
                val state = value as GarageViewModel.UiState
                val binding = binding!!
                // The indicator is hidden for every state first. Loading, Refreshing and Deleting
                // turn it back on, so each delivery ends with one visibility.
                binding.loadingIndicator.run {
                    visibility = View.GONE
                }
                when (state) {
                    is GarageViewModel.UiState.Idle -> {
                        // Idle asks the view model to refresh. Whatever states that sets come back
                        // through this same observer.
                        viewModel.refreshVehicles()
                    }
                    is GarageViewModel.UiState.Loading -> {
                        binding.loadingIndicator.run {
                            visibility = View.VISIBLE
                        }
                    }
                    is GarageViewModel.UiState.Refreshing -> {
                        // Refreshing hides the list and the empty action and shows the indicator.
                        // No branch of this observer makes the list or the empty action visible
                        // again.
                        binding.recyclerView.run {
                            visibility = View.GONE
                        }
                        binding.emptyAction.run {
                            visibility = View.GONE
                        }
                        binding.loadingIndicator.run {
                            visibility = View.VISIBLE
                        }
                    }
                    // Deleting only shows the indicator. It is matched by equality rather than by
                    // an is check.
                    GarageViewModel.UiState.Deleting -> {
                        binding.loadingIndicator.run {
                            visibility = View.VISIBLE
                        }
                    }
                    is GarageViewModel.UiState.Failed -> {
                        // Failed shows the garage error dialog with 0 as the last argument, then
                        // sets uiState to Loaded. The dialog is shown once, and the screen settles
                        // in Loaded, which does nothing.
                        val fragmentManager = requireActivity().supportFragmentManager
                        CustomDialogFragment.Factory.show(
                            fragmentManager,
                            R.string.garage_fragment_error_dialog_title,
                            R.string.garage_fragment_error_dialog_message,
                            R.string.garage_fragment_error_dialog_cta,
                            0
                        )
                        viewModel.uiState.value = GarageViewModel.UiState.Loaded
                    }
                    is GarageViewModel.UiState.NoVehicles -> {
                        // NoVehicles follows the same pattern as Failed, using the no-vehicles
                        // strings, and also ends in Loaded.
                        val fragmentManager = requireActivity().supportFragmentManager
                        CustomDialogFragment.Factory.show(
                            fragmentManager,
                            R.string.garage_fragment_no_vehicles_dialog_title,
                            R.string.garage_fragment_no_vehicles_dialog_message,
                            R.string.garage_fragment_no_vehicles_dialog_cta,
                            0
                        )
                        viewModel.uiState.value = GarageViewModel.UiState.Loaded
                    }
                    is GarageViewModel.UiState.Loaded -> Unit
                    is GarageViewModel.UiState.TransitionToVehicles -> {
                        // TransitionToVehicles opens the vehicle list for a vehicle chosen from
                        // the garage.
                        val fragmentManager = requireActivity().supportFragmentManager
                        fragmentManager.commit {
                            setCustomAnimations(
                                R.anim.slide_in_from_right,
                                R.anim.slide_out_to_left,
                                R.anim.slide_in_from_left,
                                R.anim.slide_out_to_right
                            )
                            // The query values come from the garage vehicle in the state. Its
                            // yearBegin and yearEnd can span several years, for example 2012 to
                            // 2016, unlike the single year in the fitment branch.
                            val garageVehicle = state.garageVehicle
                            val vehicles = state.vehicles
                            val garageYearBegin = garageVehicle.yearBegin
                            val garageYearEnd = garageVehicle.yearEnd
                            val fragment = FitmentVehicleListFragment().apply {
                                val bundle = Bundle()
                                bundle.putString(
                                    "query_make",
                                    garageVehicle.make
                                )
                                bundle.putString(
                                    "query_model",
                                    garageVehicle.model
                                )
                                bundle.putInt(
                                    "query_year_begin",
                                    garageYearBegin
                                )
                                bundle.putInt(
                                    "query_year_end",
                                    garageYearEnd
                                )
                                // add_to_garage_option and fitment_flow are both false on this
                                // path, the opposite of the values kind 1 passes.
                                bundle.putBoolean(
                                    "add_to_garage_option",
                                    false
                                )
                                // The vehicles list from the state is passed as a parcelable
                                // ArrayList under the same vehicles key kind 1 uses.
                                bundle.putParcelableArrayList(
                                    "vehicles",
                                    vehicles
                                )
                                bundle.putBoolean("fitment_flow", false)
                                arguments = bundle
                            }
                            replace(
                                R.id.fragment_container,
                                fragment
                            )
                            addToBackStack(null)
                        }
                        // uiState is set to Loaded after the commit is scheduled. The transition
                        // is therefore not left as the current value to replay when the garage is
                        // observed again.
                        viewModel.uiState.value = GarageViewModel.UiState.Loaded
                    }
                }
            }
            // Kind 3 is the loyalty screen. Its binding is nullable and asserted with !!, as in
            // the garage branch.
            3 -> (owner as LoyaltyFragment).run {
                val state = value as LoyaltyViewModel.UiState
                val binding = binding!!
                // The indicator is hidden for every state first, and only CheckingState shows it
                // again.
                binding.loadingIndicator.run {
                    visibility = View.GONE
                }
                when (state) {
                    // IdleState clears the code input, focuses it and shows the
                    // unable-to-verify-code dialog. It then asks the view model to load the
                    // connection state again.
                    LoyaltyViewModel.UiState.IdleState -> {
                        binding.codeInput.text.clear()
                        binding.codeInput.requestFocus()
                        val fragmentManager = requireActivity().supportFragmentManager
                        CustomDialogFragment.Factory.show(
                            fragmentManager,
                            R.string.loyalty_fragment_unable_to_verify_code_dialog_title,
                            R.string.loyalty_fragment_unable_to_verify_code_dialog_message,
                            R.string.loyalty_fragment_unable_to_verify_code_dialog_cta,
                            0
                        )
                        loyaltyViewModel.loadConnectionState()
                    }
                    LoyaltyViewModel.UiState.CheckingState -> {
                        binding.loadingIndicator.run {
                            visibility = View.VISIBLE
                        }
                    }
                    // DisconnectedState hides both layouts and then checks the LoyaltyConnected
                    // preference, which defaults to false.
                    LoyaltyViewModel.UiState.DisconnectedState -> {
                        binding.layoutNotConnected.run {
                            visibility = View.GONE
                        }
                        binding.layoutConnected.run {
                            visibility = View.GONE
                        }
                        with(loyaltyViewModel) {
                            // When the preference is true, the balances are updated. Otherwise
                            // connectionState is set to CodeSentState, which this observer handles
                            // by showing only layoutNotConnected.
                            if (SettingsStore.prefs.getBoolean("LoyaltyConnected", false)) {
                                updateBalances()
                            } else {
                                connectionState.value = LoyaltyViewModel.UiState.CodeSentState
                            }
                        }
                    }
                    // ConnectedState shows only layoutConnected and hides the keyboard.
                    LoyaltyViewModel.UiState.ConnectedState -> {
                        binding.layoutNotConnected.run {
                            visibility = View.GONE
                        }
                        binding.layoutConnected.run {
                            visibility = View.VISIBLE
                        }
                        hideKeyboard()
                    }
                    // CodeSentState shows only the not-connected layout.
                    LoyaltyViewModel.UiState.CodeSentState -> {
                        binding.layoutNotConnected.run {
                            visibility = View.VISIBLE
                        }
                        binding.layoutConnected.run {
                            visibility = View.GONE
                        }
                    }
                    // ErrorState, NotFoundState and SendingState take the same steps. Each clears
                    // both inputs, focuses the cell number field, shows a dialog with 0 as the
                    // last argument and then loads the connection state again. Only the dialog
                    // strings differ.
                    LoyaltyViewModel.UiState.ErrorState -> {
                        binding.cellNumberInput.text.clear()
                        binding.codeInput.text.clear()
                        binding.cellNumberInput.requestFocus()
                        val fragmentManager = requireActivity().supportFragmentManager
                        CustomDialogFragment.Factory.show(
                            fragmentManager,
                            R.string.loyalty_fragment_generic_error_dialog_title,
                            R.string.loyalty_fragment_generic_error_dialog_message,
                            R.string.loyalty_fragment_generic_error_dialog_cta,
                            0
                        )
                        loyaltyViewModel.loadConnectionState()
                    }
                    // NotFoundState uses the no-loyalty-account strings.
                    LoyaltyViewModel.UiState.NotFoundState -> {
                        binding.cellNumberInput.text.clear()
                        binding.codeInput.text.clear()
                        binding.cellNumberInput.requestFocus()
                        val fragmentManager = requireActivity().supportFragmentManager
                        CustomDialogFragment.Factory.show(
                            fragmentManager,
                            R.string.loyalty_fragment_no_loyalty_account_dialog_title,
                            R.string.loyalty_fragment_no_loyalty_account_dialog_message,
                            R.string.loyalty_fragment_no_loyalty_account_dialog_cta,
                            0
                        )
                        loyaltyViewModel.loadConnectionState()
                    }
                    // SendingState uses the invalid-cell-number strings.
                    LoyaltyViewModel.UiState.SendingState -> {
                        binding.cellNumberInput.text.clear()
                        binding.codeInput.text.clear()
                        binding.cellNumberInput.requestFocus()
                        val fragmentManager = requireActivity().supportFragmentManager
                        CustomDialogFragment.Factory.show(
                            fragmentManager,
                            R.string.loyalty_fragment_invalid_cell_number_dialog_title,
                            R.string.loyalty_fragment_invalid_cell_number_dialog_message,
                            R.string.loyalty_fragment_invalid_cell_number_dialog_cta,
                            0
                        )
                        loyaltyViewModel.loadConnectionState()
                    }
                }
            }
            // Kind 4 is the vehicle model list, built the same way as kind 0 but with its own view
            // model and next screen.
            4 -> (owner as VehicleModelFragment).run {
                val state = value as VehicleModelViewModel.VehicleModelState
                // The cast to MainActivity happens for every state, although only
                // YearStartTransition uses the activity.
                val activity = requireActivity() as MainActivity
                when (state) {
                    is VehicleModelViewModel.VehicleModelState.IdleState -> {
                        // vehicle_make must be present or !! throws.
                        val make = requireArguments().getString("vehicle_make")!!
                        with(vehicleModelViewModel) {
                            // The filter uses ListStore.vehicleList, not ListStore.fitmentModelList, so
                            // this list can differ from the one in the fitment model branch for
                            // the same make.
                            vehicleMake = make
                            // models is set before the state moves to ModelsLoaded, and repeated
                            // models stay in the list as in kind 0.
                            models.setValue(
                                ListStore.vehicleList.filter { it.make == vehicleMake }
                                    .map { it.model }
                            )
                            (this.state as MutableLiveData<VehicleModelViewModel.VehicleModelState>)
                                .setValue(VehicleModelViewModel.VehicleModelState.ModelsLoaded)
                        }
                    }
                    is VehicleModelViewModel.VehicleModelState.ModelsLoaded -> Unit
                    is VehicleModelViewModel.VehicleModelState.YearStartTransition -> {
                        // YearStartTransition opens VehicleYearStartFragment with the state's make
                        // and model. Unlike kind 0, this branch does not hide the keyboard first.
                        val fragmentManager = activity.supportFragmentManager
                        fragmentManager.commit {
                            setCustomAnimations(
                                R.anim.slide_in_from_right,
                                R.anim.slide_out_to_left,
                                R.anim.slide_in_from_left,
                                R.anim.slide_out_to_right
                            )
                            val make = state.make
                            val model = state.model
                            val fragment = VehicleYearStartFragment().apply {
                                val bundle = Bundle()
                                bundle.putString(
                                    "vehicle_make",
                                    make
                                )
                                bundle.putString(
                                    "vehicle_model",
                                    model
                                )
                                arguments = bundle
                            }
                            replace(
                                R.id.fragment_container,
                                fragment
                            )
                            // Back returns to the model list. The state is then reset to
                            // ModelsLoaded, which this branch ignores.
                            addToBackStack(null)
                        }
                        (vehicleModelViewModel.state as MutableLiveData<VehicleModelViewModel.VehicleModelState>)
                            .setValue(VehicleModelViewModel.VehicleModelState.ModelsLoaded)
                    }
                }
            }
            else -> (owner as VehicleYearStartFragment).run {
                // This branch handles every kind other than 0 to 4, so the owner must be a
                // VehicleYearStartFragment for any such value.
                val state = value as VehicleYearStartViewModel.VehicleYearStartState
                val activity = requireActivity() as MainActivity
                when (state) {
                    is VehicleYearStartViewModel.VehicleYearStartState.Idle -> {
                        // Both strings must be in the arguments or !! throws.
                        val make = requireArguments().getString("vehicle_make")!!
                        val model = requireArguments().getString("vehicle_model")!!
                        with(viewModel) {
                            this.vehicleMake = make
                            this.vehicleModel = model
                            // The years for the make and model come from
                            // VehicleRepository.getYears and are stored before the state moves to
                            // Unavailable. This observer ignores Unavailable.
                            years.setValue(
                                VehicleRepository.getYears(make, model)
                            )
                            (this.state as MutableLiveData<VehicleYearStartViewModel.VehicleYearStartState>)
                                .setValue(VehicleYearStartViewModel.VehicleYearStartState.Unavailable)
                        }
                    }
                    is VehicleYearStartViewModel.VehicleYearStartState.Unavailable -> Unit
                    is VehicleYearStartViewModel.VehicleYearStartState.TransitionToYearEndSelection -> {
                        // TransitionToYearEndSelection opens VehicleYearFragment for choosing the
                        // end year.
                        val fragmentManager = activity.supportFragmentManager
                        fragmentManager.commit {
                            setCustomAnimations(
                                R.anim.slide_in_from_right,
                                R.anim.slide_out_to_left,
                                R.anim.slide_in_from_left,
                                R.anim.slide_out_to_right
                            )
                            val make = state.selectedMake
                            val model = state.selectedModel
                            val fragment = VehicleYearFragment().apply {
                                val bundle = Bundle()
                                bundle.putString(
                                    "vehicle_make",
                                    make
                                )
                                bundle.putString(
                                    "vehicle_model",
                                    model
                                )
                                // The chosen start year is passed under vehicle_year_start. For
                                // example, picking 2010 hands 2010 to the next screen as the start
                                // of the range.
                                bundle.putInt(
                                    "vehicle_year_start",
                                    state.selectedStartYear
                                )
                                arguments = bundle
                            }
                            replace(
                                R.id.fragment_container,
                                fragment
                            )
                            // Back returns to the start-year list. The state is then reset to
                            // Unavailable so this transition does not run again.
                            addToBackStack(null)
                        }
                        (viewModel.state as MutableLiveData<VehicleYearStartViewModel.VehicleYearStartState>)
                            .setValue(VehicleYearStartViewModel.VehicleYearStartState.Unavailable)
                    }
                }
            }
        }
    }
}
