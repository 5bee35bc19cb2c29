/*
 * Turns LiveData state changes from several screens into UI updates and fragment navigation,
 * choosing what to do by the destination code passed in at construction. Each branch casts the
 * host fragment and the emitted value to the pair of types that destination expects. It then shows
 * or hides a loading indicator, shows an error dialog, copies the fragment's arguments into its
 * view model, or replaces the main container with the next screen on the back stack. Every branch
 * that commits a transaction then writes an idle or initial value back into the same LiveData, so
 * a value delivered again on re-observe does not navigate twice.
 */
package app.fitment

import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.garage.VehiclePart
import app.garage.VehicleSpecTreeNode
import app.locations.YardLocationsFragment as StoreListFragment
import app.locations.YardLocationsViewModel
import app.locations.StoreLocationFragment
import app.ui.vehicles.VehicleYearFragment as FitmentVehicleYearFragment
import app.ui.vehicles.VehicleYearViewModel
import app.ui.vehicles.VehicleMakeFragment
import app.ui.vehicles.VehicleMakeViewModel
import app.ui.vehicles.VehicleModelFragment
import app.ui.vehicles.VehicleYearStartFragment
import com.sylelix.pullnsave.MainActivity
import com.sylelix.pullnsave.R
import dialog.CustomDialogFragment
import login.LoginFragment
import login.LoginViewModel
import repository.ListStore
import repository.VehicleRepository
import ui.registration.RegistrationFragment
import ui.registration.RegistrationViewModel
import util.FragmentNavigationHelper
import app.fitment.FitmentFragment as FitmentPartFragment
import app.fitment.FitmentVehicleListFragment as VehicleListFragment

/**
 * The destination must be one of the companion constants, and host must be the fragment class its
 * branch casts to. A mismatch fails with ClassCastException on the first cast, and any code
 * without its own branch falls into the year-screen branch.
 */
class FragmentNavigationObserver(
    val destination: Int,
    val host: Fragment
) : Observer<Any?> {
    /**
     * t is the LiveData's current value. A null value fails the non-null cast in every branch, so
     * the observed LiveData must never hold null.
     */
    override fun onChanged(t: Any?) {
        when (destination) {
            DESTINATION_MAKE -> {
                // with() puts the fragment's members (viewModel, binding, requireActivity) in
                // scope, so the code below reads as if written inside the fragment.
                with(host as FitmentMakeFragment) {
                    val newState = t as FitmentMakeViewModel.FitmentMakeState
                    // requireActivity() throws IllegalStateException if the fragment is detached
                    // when the value arrives.
                    val mainActivity = requireActivity() as MainActivity

                    when (newState) {
                        is FitmentMakeViewModel.FitmentMakeState.Selected -> {
                            // The keyboard is hidden before the transaction, while this fragment's
                            // view is still attached.
                            FragmentNavigationHelper.hideKeyboard(this)

                            // The four animations are enter, exit, pop-enter and pop-exit, so Back
                            // plays the slide in reverse. addToBackStack(null) lets Back return to
                            // this screen. commit() runs asynchronously, so the state reset below
                            // happens before the new screen appears.
                            mainActivity.supportFragmentManager
                                .beginTransaction()
                                .setCustomAnimations(
                                    R.anim.slide_in_from_right,
                                    R.anim.slide_out_to_left,
                                    R.anim.slide_in_from_left,
                                    R.anim.slide_out_to_right
                                )
                                .replace(
                                    R.id.fragment_container,
                                    FitmentModelFragment().apply {
                                        // The chosen make travels to the next screen only as a
                                        // string argument under "vehicle_make".
                                        arguments = Bundle().apply {
                                            putString("vehicle_make", newState.make)
                                        }
                                    }
                                )
                                .addToBackStack(null)
                                .commit()

                            (viewModel.state as MutableLiveData<FitmentMakeViewModel.FitmentMakeState>).value =
                                FitmentMakeViewModel.FitmentMakeState.IdleState
                        }

                        is FitmentMakeViewModel.FitmentMakeState.ModelSelected -> {
                            // ModelSelected carries both make and model and skips the model
                            // screen, opening the vehicle screen directly.
                            FragmentNavigationHelper.hideKeyboard(this)

                            mainActivity.supportFragmentManager
                                .beginTransaction()
                                .setCustomAnimations(
                                    R.anim.slide_in_from_right,
                                    R.anim.slide_out_to_left,
                                    R.anim.slide_in_from_left,
                                    R.anim.slide_out_to_right
                                )
                                .replace(
                                    R.id.fragment_container,
                                    FitmentVehicleFragment().apply {
                                        // Both keys must be present, because the vehicle branch
                                        // below reads them back with !! and would throw if either
                                        // were missing.
                                        arguments = Bundle().apply {
                                            putString("vehicle_make", newState.make)
                                            putString("vehicle_model", newState.model)
                                        }
                                    }
                                )
                                .addToBackStack(null)
                                .commit()

                            (viewModel.state as MutableLiveData<FitmentMakeViewModel.FitmentMakeState>).value =
                                FitmentMakeViewModel.FitmentMakeState.IdleState
                        }

                        else -> {}
                    }
                }
            }

            // On the options screen, one state (VehiclesLoaded) fills the view model from
            // arguments. Two others navigate: OptionsSelected opens a deeper options level, and
            // VehiclesLoadedResult opens the vehicle list.
            DESTINATION_OPTIONS -> {
                with(host as FitmentOptionsFragment) {
                    val newState = t as FitmentOptionsViewModel.FitmentOptionsState
                    val mainActivity = requireActivity() as MainActivity

                    when (newState) {
                        is FitmentOptionsViewModel.FitmentOptionsState.VehiclesLoaded -> {
                            // binding!! throws if the view has been destroyed, so these values
                            // must only arrive while the view exists.
                            binding!!.loadingIndicator.isGone = true

                            // Inside with(requireArguments()), unqualified calls resolve to the
                            // Bundle. requireArguments() throws if the fragment was created
                            // without arguments.
                            with(requireArguments()) {
                                val make = getString("vehicle_make")!!
                                val model = getString("vehicle_model")!!
                                // getInt returns 0 when "vehicle_year" is absent, so a missing
                                // year is not detected here.
                                val year = getInt("vehicle_year")

                                // The part and both option lists use !!, so a fragment built
                                // without them crashes here rather than showing an empty screen.
                                val part =
                                    getParcelable<VehiclePart>("vehicle_part")!!

                                val availableOptions =
                                    getParcelableArrayList<VehicleSpecTreeNode>(
                                        "vehicle_available_options"
                                    )!!

                                val selectedOptions =
                                    getParcelableArrayList<VehicleSpecTreeNode>(
                                        "vehicle_selected_options"
                                    )!!

                                // The arguments are copied into the view model and the available
                                // options are published to parts. State then moves to Initial, so
                                // this branch does not run again when the value is redelivered.
                                fitmentOptionsViewModel.run {
                                    vehicleMake = make
                                    vehicleModel = model
                                    vehicleYear = year
                                    selectedPart = part
                                    // this. is required because the local val selectedOptions
                                    // shadows the view model property of the same name.
                                    this.selectedOptions = selectedOptions
                                    (parts as MutableLiveData<List<VehicleSpecTreeNode>>).value = availableOptions

                                    (state as MutableLiveData<FitmentOptionsViewModel.FitmentOptionsState>).value =
                                        FitmentOptionsViewModel.FitmentOptionsState.Initial
                                }
                            }
                        }

                        is FitmentOptionsViewModel.FitmentOptionsState.Initial -> {
                            // Initial only hides the indicator; it is also the value every
                            // navigating branch here resets to.
                            binding!!.loadingIndicator.isGone = true
                        }

                        is FitmentOptionsViewModel.FitmentOptionsState.Loading -> {
                            // Loading is the only options state that shows the indicator.
                            binding!!.loadingIndicator.isVisible = true
                        }

                        is FitmentOptionsViewModel.FitmentOptionsState.Error -> {
                            binding!!.loadingIndicator.isGone = true

                            // The final argument is 1 here, whereas the year-screen error passes 2
                            // and the login and registration errors pass 0. State is not reset
                            // afterwards, so the dialog is shown again if Error is redelivered.
                            CustomDialogFragment.show(
                                requireActivity().supportFragmentManager,
                                R.string.fitment_fragment_error_dialog_title,
                                R.string.fitment_fragment_error_dialog_message,
                                R.string.fitment_fragment_error_dialog_cta,
                                1
                            )
                        }

                        is FitmentOptionsViewModel.FitmentOptionsState.OptionsSelected -> {
                            binding!!.loadingIndicator.isGone = true

                            // A fresh options fragment replaces this one with the state's make,
                            // model, year, part and option lists. Choosing options can therefore
                            // nest screen after screen, each level kept on the back stack.
                            mainActivity.supportFragmentManager
                                .beginTransaction()
                                .setCustomAnimations(
                                    R.anim.slide_in_from_right,
                                    R.anim.slide_out_to_left,
                                    R.anim.slide_in_from_left,
                                    R.anim.slide_out_to_right
                                )
                                .replace(
                                    R.id.fragment_container,
                                    FitmentOptionsFragment.FitmentOptionsArgs.newInstance(
                                        newState.make,
                                        newState.model,
                                        newState.year,
                                        newState.selectedPart,
                                        newState.availableOptions,
                                        newState.selectedOptions
                                    )
                                )
                                .addToBackStack(null)
                                .commit()

                            (fitmentOptionsViewModel.state as MutableLiveData<FitmentOptionsViewModel.FitmentOptionsState>).value =
                                FitmentOptionsViewModel.FitmentOptionsState.Initial
                        }

                        is FitmentOptionsViewModel.FitmentOptionsState.VehiclesLoadedResult -> {
                            // Make, model and year come from this fragment's arguments, not from
                            // the state; only the vehicle list comes from newState.
                            with(requireArguments()) {
                                val make = getString("vehicle_make")!!
                                val model = getString("vehicle_model")!!
                                val year = getInt("vehicle_year")

                                binding!!.loadingIndicator.isGone = true
                                FragmentNavigationHelper.hideKeyboard(this@FragmentNavigationObserver.host)

                                mainActivity.supportFragmentManager
                                    .beginTransaction()
                                    .setCustomAnimations(
                                        R.anim.slide_in_from_right,
                                        R.anim.slide_out_to_left,
                                        R.anim.slide_in_from_left,
                                        R.anim.slide_out_to_right
                                    )
                                    .replace(
                                        R.id.fragment_container,
                                        VehicleListFragment().apply {
                                            arguments = Bundle().apply {
                                                putString("query_make", make)
                                                putString("query_model", model)
                                                // Begin and end are the same year, so the list query
                                                // covers a single year; for example, year 2012 gives
                                                // the range 2012..2012.
                                                putInt("query_year_begin", year)
                                                putInt("query_year_end", year)
                                                putBoolean("add_to_garage_option", true)
                                                putParcelableArrayList("vehicles", newState.vehicles)
                                                // This path passes true for "fitment_flow", while
                                                // the year-range path at the end of the file passes
                                                // false for the same key.
                                                putBoolean("fitment_flow", true)
                                            }
                                        }
                                    )
                                    .addToBackStack(null)
                                    .commit()

                                (fitmentOptionsViewModel.state as MutableLiveData<FitmentOptionsViewModel.FitmentOptionsState>).value =
                                    FitmentOptionsViewModel.FitmentOptionsState.Initial
                            }
                        }

                        else -> {}
                    }
                }
            }

            // The host is the vehicle fragment, but its values come from FitmentYearViewModel.
            DESTINATION_VEHICLE -> {
                with(host as FitmentVehicleFragment) {
                    val newState = t as FitmentYearViewModel.FitmentYearState
                    val mainActivity = requireActivity() as MainActivity

                    when (newState) {
                        is FitmentYearViewModel.FitmentYearState.Loaded -> {
                            with(requireArguments()) {
                                val make = getString("vehicle_make")!!
                                val model = getString("vehicle_model")!!

                                // Make and model are stored on the view model before years is
                                // filled, so they are set by the time years changes.
                                vehicleViewModel.run {
                                    this.make = make
                                    this.model = model

                                    // Years of the first matching vehicle, newest first.
                                    years.value = ListStore.fitmentModelList.firstOrNull {
                                        // Both make and model must match exactly; a name differing
                                        // only in case finds no vehicle.
                                        it.make == make && it.model == model
                                    }?.let { veh ->
                                        val latestYear = veh.latestYearManufactured!!
                                        // Either manufacture year being null throws here, even
                                        // when a match was found.
                                        val firstYear = veh.firstYearManufactured!!

                                        // Reversed bounds give an empty list instead of throwing.
                                        // For example, first 2005 and latest 2008 give [2008,
                                        // 2007, 2006, 2005], while first 2009 and latest 2008 give
                                        // [].
                                        if (firstYear <= latestYear) {
                                            val tempList = mutableListOf<Int>()

                                            // downTo includes both ends, so a vehicle built in a
                                            // single year yields a one-element list.
                                            for (year: Int in latestYear downTo firstYear) {
                                                tempList.add(year)
                                            }

                                            // When no vehicle matches, the outer elvis also yields
                                            // an empty list, so years is never set to null.
                                            tempList
                                        } else emptyList()
                                    } ?: emptyList()

                                    // Moving to Idle keeps a redelivered Loaded from rebuilding
                                    // the list.
                                    state.value =
                                        FitmentYearViewModel.FitmentYearState.Idle
                                }
                            }
                        }

                        is FitmentYearViewModel.FitmentYearState.Transition -> {
                            // Transition carries make, model and year in the state itself, so this
                            // branch does not read the fragment arguments.
                            mainActivity.supportFragmentManager
                                .beginTransaction()
                                .setCustomAnimations(
                                    R.anim.slide_in_from_right,
                                    R.anim.slide_out_to_left,
                                    R.anim.slide_in_from_left,
                                    R.anim.slide_out_to_right
                                )
                                .replace(
                                    R.id.fragment_container,
                                    FitmentPartFragment().apply {
                                        arguments = Bundle().apply {
                                            putString("vehicle_make", newState.make)
                                            putString("vehicle_model", newState.model)
                                            putInt("vehicle_year", newState.year)
                                        }
                                    }
                                )
                                .addToBackStack(null)
                                .commit()

                            // Without this reset, re-observing would replay Transition and push
                            // the part screen again.
                            vehicleViewModel.state.value =
                                FitmentYearViewModel.FitmentYearState.Idle
                        }

                        else -> {}
                    }
                }
            }

            // Here binding is used without !!, and the indicator is hidden before the when, for
            // every state including Idle.
            DESTINATION_STORE -> {
                with(host as StoreListFragment) {
                    val newState = t as YardLocationsViewModel.ViewState

                    binding.loadingIndicator.isGone = true

                    when (newState) {
                        is YardLocationsViewModel.ViewState.Initial -> {
                            // Every delivery of Initial starts a load, including the one LiveData
                            // replays when observation begins again.
                            viewModel.loadLocations()
                        }

                        is YardLocationsViewModel.ViewState.TransitionToStoreLocation -> {
                            // with(MainActivity) makes supportFragmentManager resolve to the
                            // activity's manager.
                            with(requireActivity() as MainActivity) {
                                supportFragmentManager
                                    .beginTransaction()
                                    .setCustomAnimations(
                                        R.anim.slide_in_from_right,
                                        R.anim.slide_out_to_left,
                                        R.anim.slide_in_from_left,
                                        R.anim.slide_out_to_right
                                    )
                                    .replace(
                                        R.id.fragment_container,
                                        StoreLocationFragment().apply {
                                            arguments = Bundle().apply {
                                                // The selected location is passed as a Parcelable,
                                                // so its type must implement Parcelable for the
                                                // Bundle to hold it.
                                                putParcelable("store_location", newState.storeLocation)
                                            }
                                        }
                                    )
                                    .addToBackStack(null)
                                    .commit()

                                // Resetting to Idle keeps a redelivered TransitionToStoreLocation from
                                // opening the location screen a second time.
                                viewModel.viewState.value =
                                    YardLocationsViewModel.ViewState.Idle
                            }
                        }

                        else -> {}
                    }
                }
            }

            // All four login states are handled and there is no else branch.
            DESTINATION_LOGIN -> {
                with(host as LoginFragment) {
                    val newState = t as LoginViewModel.LoginState
                    // The local val shadows the fragment's nullable binding, so the !! check runs
                    // once, even for states that do not touch the loader.
                    val binding = binding!!

                    when (newState) {
                        is LoginViewModel.LoginState.Idle -> {
                            binding.loader.isGone = true
                        }

                        is LoginViewModel.LoginState.LoginError -> {
                            // Error kinds are matched in their declaration order.
                            val message = when (newState.errorCode.ordinal) {
                                // Ordinal 0 shows the invalid-credentials text, 1 and 2 share the
                                // network text, and 3 shows the unknown text. Any higher ordinal
                                // throws. Reordering or inserting enum constants silently changes
                                // which message is shown.
                                0 -> R.string.login_fragment_error_dialog_message_invalid_credentials
                                1, 2 -> R.string.login_fragment_error_dialog_message_network_error
                                3 -> R.string.login_fragment_error_dialog_message_unknown_error
                                else -> throw NoWhenBranchMatchedException()
                            }

                            // The dialog takes its title and button text from the
                            // registration_fragment strings and its message from the ordinal
                            // mapping above.
                            CustomDialogFragment.show(
                                requireActivity().supportFragmentManager,
                                R.string.registration_fragment_error_dialog_title,
                                message,
                                R.string.registration_fragment_error_dialog_cta,
                                0
                            )

                            // setValue called inside onChanged makes LiveData dispatch again, so
                            // this observer next receives Idle and hides the loader.
                            loginViewModel.value.state.value =
                                LoginViewModel.LoginState.Idle
                        }

                        is LoginViewModel.LoginState.Loading -> {
                            // Only Loading shows the loader; Idle hides it again.
                            binding.loader.isVisible = true
                        }

                        is LoginViewModel.LoginState.Success -> {
                            // Success is not reset to Idle, so a redelivered Success hides the
                            // keyboard and re-posts the section again.
                            FragmentNavigationHelper.hideKeyboard(this)

                            // Re-post the current value so its observers run again.
                            with(accountViewModel.selectedSection) {
                                // Inside with(), both sides refer to selectedSection.value.
                                // LiveData's setValue notifies observers even when the value is
                                // unchanged, and it must be called on the main thread.
                                value = value
                            }
                        }
                    }
                }
            }

            // Here the names run the other way from login: Initial hides the loader and Idle shows
            // it.
            DESTINATION_REGISTRATION -> {
                with(host as RegistrationFragment) {
                    val newState = t as RegistrationViewModel.RegistrationState
                    val binding = binding!!

                    when (newState) {
                        is RegistrationViewModel.RegistrationState.Initial -> {
                            binding.loader.isGone = true
                        }

                        is RegistrationViewModel.RegistrationState.RegistrationError -> {
                            // Error kinds are matched in their declaration order.
                            val message = when (newState.errorCode.ordinal) {
                                // Ordinals 0 through 3 select the email, name, missing-password
                                // and mismatch texts.
                                0 -> R.string.registration_fragment_error_dialog_message_invalid_email
                                1 -> R.string.registration_fragment_error_dialog_message_invalid_name
                                2 -> R.string.registration_fragment_error_dialog_message_missing_password
                                3 -> R.string.registration_fragment_error_dialog_message_password_mismatch
                                // Ordinals 4 and 5 share the network text and 6 is unknown; any
                                // ordinal above 6 throws NoWhenBranchMatchedException.
                                4, 5 -> R.string.registration_fragment_error_dialog_message_network_error
                                6 -> R.string.registration_fragment_error_dialog_message_unknown_error
                                else -> throw NoWhenBranchMatchedException()
                            }

                            // The final argument 0 matches the one the login error dialog passes.
                            CustomDialogFragment.show(
                                requireActivity().supportFragmentManager,
                                R.string.registration_fragment_error_dialog_title,
                                message,
                                R.string.registration_fragment_error_dialog_cta,
                                0
                            )

                            // Resetting to Initial both clears the error, so it is not shown
                            // twice, and hides the loader through the Initial branch on the next
                            // dispatch.
                            viewModel.value.state.value =
                                RegistrationViewModel.RegistrationState.Initial
                        }

                        is RegistrationViewModel.RegistrationState.Idle -> {
                            // Idle is the registration state that shows the loader.
                            binding.loader.isVisible = true
                        }

                        is RegistrationViewModel.RegistrationState.Success -> {
                            // As with login, Success triggers the section observers instead of
                            // navigating itself.
                            FragmentNavigationHelper.hideKeyboard(this)

                            // Re-post the current value so its observers run again.
                            with(accountViewModel.selectedSection) {
                                value = value
                            }
                        }
                    }
                }
            }

            // This branch follows the same flow as the make branch at the top of the file, but
            // opens the ui.vehicles model and start-year screens.
            DESTINATION_MAKES -> {
                with(host as VehicleMakeFragment) {
                    val newState = t as VehicleMakeViewModel.VehicleMakeState
                    val mainActivity = requireActivity() as MainActivity

                    when (newState) {
                        is VehicleMakeViewModel.VehicleMakeState.Selected -> {
                            // The keyboard is hidden because the make screen may have had a search
                            // field focused; the same call opens both navigating states here.
                            FragmentNavigationHelper.hideKeyboard(this)

                            mainActivity.supportFragmentManager
                                .beginTransaction()
                                .setCustomAnimations(
                                    R.anim.slide_in_from_right,
                                    R.anim.slide_out_to_left,
                                    R.anim.slide_in_from_left,
                                    R.anim.slide_out_to_right
                                )
                                .replace(
                                    R.id.fragment_container,
                                    VehicleModelFragment().apply {
                                        arguments = Bundle().apply {
                                            putString("vehicle_make", newState.make)
                                        }
                                    }
                                )
                                .addToBackStack(null)
                                .commit()

                            (viewModel.state as MutableLiveData<VehicleMakeViewModel.VehicleMakeState>).value =
                                VehicleMakeViewModel.VehicleMakeState.Idle
                        }

                        is VehicleMakeViewModel.VehicleMakeState.ModelSelected -> {
                            // ModelSelected skips the model screen and opens the start-year screen
                            // with both make and model.
                            FragmentNavigationHelper.hideKeyboard(this)

                            mainActivity.supportFragmentManager
                                .beginTransaction()
                                .setCustomAnimations(
                                    R.anim.slide_in_from_right,
                                    R.anim.slide_out_to_left,
                                    R.anim.slide_in_from_left,
                                    R.anim.slide_out_to_right
                                )
                                .replace(
                                    R.id.fragment_container,
                                    VehicleYearStartFragment().apply {
                                        arguments = Bundle().apply {
                                            // The start-year screen receives only make and model;
                                            // the start year is later read from
                                            // "vehicle_year_start".
                                            putString("vehicle_make", newState.make)
                                            putString("vehicle_model", newState.model)
                                        }
                                    }
                                )
                                .addToBackStack(null)
                                .commit()

                            (viewModel.state as MutableLiveData<VehicleMakeViewModel.VehicleMakeState>).value =
                                VehicleMakeViewModel.VehicleMakeState.Idle
                        }

                        else -> {}
                    }
                }
            }

            // DESTINATION_YEAR and any other value
            else -> {
                // DESTINATION_YEAR has no branch of its own and reaches this one, as does any
                // undefined code.
                with(host as FitmentVehicleYearFragment) {
                    val newState = t as VehicleYearViewModel.VehicleYearState
                    val mainActivity = requireActivity() as MainActivity

                    when (newState) {
                        is VehicleYearViewModel.VehicleYearState.IdleState -> {
                            // IdleState is the trigger to load years; it hides the indicator,
                            // fills the view model, then moves on to InitialState.
                            binding!!.loadingIndicator.isGone = true

                            with(requireArguments()) {
                                val make = getString("vehicle_make")!!
                                val model = getString("vehicle_model")!!
                                // A missing "vehicle_year_start" reads as 0, and the filter below
                                // then keeps every non-negative year.
                                val year = getInt("vehicle_year_start")

                                vehicleYearViewModel.run {
                                    vehicleMake = make
                                    vehicleModel = model
                                    // Years before the start year are dropped. For example, start
                                    // 2010 with repository years [2008, 2010, 2012] publishes
                                    // [2010, 2012].
                                    vehicleYearStart = year

                                    (vehicles as MutableLiveData<List<Int>>).value =
                                        VehicleRepository.getYears(make, model).filter { vi ->
                                            vi >= year
                                        }

                                    // Switching to InitialState keeps this branch from running
                                    // again when the value is redelivered.
                                    state.value = VehicleYearViewModel.VehicleYearState.InitialState
                                }
                            }
                        }

                        is VehicleYearViewModel.VehicleYearState.VehiclesTransition -> {
                            // The list query spans from the start year in the arguments to
                            // newState.yearEnd. For example, start 2010 and yearEnd 2014 query
                            // 2010..2014.
                            with(requireArguments()) {
                                val make = getString("vehicle_make")!!
                                val model = getString("vehicle_model")!!
                                val year = getInt("vehicle_year_start")

                                binding!!.loadingIndicator.isGone = true
                                // As in the options branch, this@ is needed because this is the
                                // Bundle here.
                                FragmentNavigationHelper.hideKeyboard(this@FragmentNavigationObserver.host)

                                mainActivity.supportFragmentManager
                                    .beginTransaction()
                                    .setCustomAnimations(
                                        R.anim.slide_in_from_right,
                                        R.anim.slide_out_to_left,
                                        R.anim.slide_in_from_left,
                                        R.anim.slide_out_to_right
                                    )
                                    .replace(
                                        R.id.fragment_container,
                                        VehicleListFragment().apply {
                                            arguments = Bundle().apply {
                                                putString("query_make", make)
                                                putString("query_model", model)
                                                putInt("query_year_begin", year)
                                                putInt("query_year_end", newState.yearEnd)
                                                putBoolean("add_to_garage_option", true)
                                                putParcelableArrayList("vehicles", newState.vehicles)
                                                // false marks this list as opened outside the
                                                // fitment flow, unlike the single-year path above.
                                                putBoolean("fitment_flow", false)
                                            }
                                        }
                                    )
                                    .addToBackStack(null)
                                    .commit()

                                // Returning to InitialState stops a redelivered VehiclesTransition
                                // from pushing the list a second time.
                                vehicleYearViewModel.state.value =
                                    VehicleYearViewModel.VehicleYearState.InitialState
                            }
                        }

                        is VehicleYearViewModel.VehicleYearState.InitialState -> {
                            // InitialState only hides the indicator, so the transition's reset
                            // leaves the screen idle.
                            binding!!.loadingIndicator.isGone = true
                        }

                        is VehicleYearViewModel.VehicleYearState.ErrorState -> {
                            binding!!.loadingIndicator.isGone = true

                            // The final argument is 2 here; the state is not reset, so a
                            // redelivered ErrorState shows the dialog again.
                            CustomDialogFragment.show(
                                requireActivity().supportFragmentManager,
                                R.string.fitment_fragment_error_dialog_title,
                                R.string.fitment_fragment_error_dialog_message,
                                R.string.fitment_fragment_error_dialog_cta,
                                2
                            )
                        }

                        is VehicleYearViewModel.VehicleYearState.LoadingState -> {
                            // LoadingState is the only year state that shows the indicator; every
                            // other branch hides it.
                            binding!!.loadingIndicator.isVisible = true
                        }
                    }
                }
            }
        }
    }

    /**
     * These codes are what callers pass as destination; each value is distinct, and
     * DESTINATION_YEAR is handled only through the else branch.
     */
    companion object {
        const val DESTINATION_MAKE = 0
        const val DESTINATION_OPTIONS = 1
        const val DESTINATION_VEHICLE = 2
        const val DESTINATION_STORE = 3
        const val DESTINATION_LOGIN = 4
        const val DESTINATION_REGISTRATION = 5
        const val DESTINATION_MAKES = 6
        const val DESTINATION_YEAR = 7
    }
}
