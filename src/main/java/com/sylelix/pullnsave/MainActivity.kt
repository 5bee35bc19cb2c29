/*
 * Runs the app's single-container navigation: a bottom navigation bar and a header whose logo,
 * title and buttons follow LiveData from MainViewModel. Menu taps reach the view model as a
 * Section. The selectedSection observer then clears the back stack and puts a new section fragment
 * in fragment_container. For the garage and loyalty sections it shows the registration screen
 * instead when SettingsStore reports no login. Header taps go to the view model, its yard filter
 * request flow opens the filter dialog, and CustomDialogFragment results can jump straight to the
 * fitment, vehicles or profile screens.
 */
package com.sylelix.pullnsave

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.sylelix.pullnsave.MainViewModel.Section.FITMENT
import com.sylelix.pullnsave.MainViewModel.Section.GARAGE
import com.sylelix.pullnsave.MainViewModel.Section.LOYALTY
import com.sylelix.pullnsave.MainViewModel.Section.PROFILE
import com.sylelix.pullnsave.MainViewModel.Section.VEHICLES
import databinding.ActivityMainBinding
import dialog.CustomDialogFragment
import app.fitment.FitmentMakeFragment as FitmentFragment
import garage.GarageFragment
import app.loyalty.LoyaltyFragment
import profile.ProfileFragment
import ui.registration.RegistrationFragment
import repository.SettingsStore
import app.ui.vehicles.VehicleMakeFragment as VehiclesFragment
import androidx.lifecycle.lifecycleScope
import app.locations.YardLocationFilterDialogFragment.YardFilterDialogLauncher

/**
 * Implements CustomDialogFragment.Listener so that dialog choices arrive in onResult and onCancel.
 */
class MainActivity : AppCompatActivity(), CustomDialogFragment.Listener {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes and the
     * observers below re-attach to the same state.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is stored before setContentView, because the observers registered next read
        // it.
        ActivityMainBinding.inflate(layoutInflater).apply {
            binding = this
        }.root.also { setContentView(it) }
        // Without a header label text the logo is shown instead.
        viewModel.query.observe(this) {
            if (it.isNullOrEmpty()) {
                binding.headerLogo.visibility = View.VISIBLE
                binding.headerLabel.visibility = View.GONE
                binding.headerLabel.text = ""
            } else {
                binding.headerLogo.visibility = View.GONE
                binding.headerLabel.visibility = View.VISIBLE
                binding.headerLabel.text = it
            }
        }
        // isLoading decides whether the back button in the header is shown.
        viewModel.isLoading.observe(this) { enabled ->
            if (enabled) binding.headerBackCta.visibility = View.VISIBLE
            else binding.headerBackCta.visibility = View.GONE
        }
        // isRefreshing decides whether the sort button is shown.
        viewModel.isRefreshing.observe(this) { enabled ->
            if (enabled) binding.headerSortCta.visibility = View.VISIBLE
            else binding.headerSortCta.visibility = View.GONE
        }
        viewModel.isSaved.observe(this) { enabled ->
            if (enabled) binding.headerAddToGarageCta.visibility = View.VISIBLE
            else binding.headerAddToGarageCta.visibility = View.GONE
        }
        binding.headerAddToGarageCta.setOnClickListener {
            viewModel.onStarClicked()
        }
        binding.headerBackCta.setOnClickListener {
            // Going through the dispatcher lets any registered back callbacks handle the press
            // before the default back behaviour.
            onBackPressedDispatcher.onBackPressed()
        }
        // Each menu id maps to one Section; returning true marks the tapped item as selected. An
        // id outside the five listed throws and ends the app.
        binding.bottomNavigation.setOnItemSelectedListener {
            viewModel.menuItemSelected(
                when (it.itemId) {
                    R.id.menu_item_fitment -> FITMENT
                    R.id.menu_item_garage -> GARAGE
                    R.id.menu_item_loyalty -> LOYALTY
                    R.id.menu_item_vehicles -> VEHICLES
                    R.id.menu_item_profile -> PROFILE
                    else -> throw IllegalArgumentException("Invalid Menu Item")
                }
            )
            true
        }
        // A fresh fragment is built on every emission. LiveData hands its latest value to the new
        // observer after recreation, so the current section is rebuilt then too.
        viewModel.selectedSection.observe(this) {
            val fragment: Fragment
            val loginRequired: Boolean
            when (it) {
                FITMENT -> {
                    fragment = FitmentFragment()
                    loginRequired = false
                }
                GARAGE -> {
                    fragment = GarageFragment()
                    loginRequired = true
                }
                LOYALTY -> {
                    fragment = LoyaltyFragment()
                    loginRequired = true
                }
                VEHICLES -> {
                    fragment = VehiclesFragment()
                    loginRequired = false
                }
                PROFILE -> {
                    fragment = ProfileFragment()
                    loginRequired = false
                }
                else -> {
                    throw IllegalArgumentException("Invalid Menu Item")
                }
            }
            // Empties the back stack before switching, so going back does not return to a
            // screen from the previous section.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            /* If loginRequired, the user is not logged-in we wrap the login fragment on top of the section. */
            if (loginRequired && !SettingsStore.isLoggedIn()) supportFragmentManager.beginTransaction().run {
                // Both replaces are in one transaction, so after commit the container holds the
                // registration fragment, which was replaced last.
                replace(R.id.fragment_container, fragment)
                replace(R.id.fragment_container, RegistrationFragment().apply {
                    arguments = Bundle().apply {
                        // The back stack was just emptied, so the registration screen is opened as
                        // the section's root without a back arrow.
                        putBoolean("show_back_arrow", false)
                    }
                })
                commit()
            } else supportFragmentManager.beginTransaction().run {
                replace(R.id.fragment_container, fragment)
                commit()
            }
        }
        binding.headerSortCta.setOnClickListener {
            viewModel.onRefreshClicked()
        }
        // The sort button asks for the yard filter; it opens over the screen while the activity is started.
        lifecycleScope.launchWhenStarted {
            // launchWhenStarted suspends collection while the activity is stopped, so the dialog
            // is only shown to a started FragmentManager.
            viewModel.yardFilterRequests.collect { YardFilterDialogLauncher.show(supportFragmentManager) }
        }
    }

    override fun onStart() {
        super.onStart()
        // Requests fine location with request code 1 every time the activity starts.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            1
        )
    }

    /**
     * which selects the outcome. 0 only dismisses. 1, 2 and 3 open fitment, vehicles and profile.
     * Any other value does nothing and leaves the dialog open.
     */
    override fun onResult(dialog: CustomDialogFragment, which: Int) {
        when (which) {
            0 -> CustomDialogFragment.Factory.dismiss(supportFragmentManager)
            1 -> {
                // These branches swap the container directly rather than calling menuItemSelected,
                // so selectedSection and the bottom bar selection do not change.
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                supportFragmentManager.beginTransaction().run {
                    // The four animations are enter, exit, pop enter and pop exit. New screens
                    // slide in from the left, and reversing slides them out to the left.
                    setCustomAnimations(
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left
                    )
                    replace(R.id.fragment_container, FitmentFragment())
                    commit()
                }
                // The dialog is dismissed after the transaction is committed.
                CustomDialogFragment.Factory.dismiss(supportFragmentManager)
            }
            2 -> {
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                supportFragmentManager.beginTransaction().run {
                    setCustomAnimations(
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left
                    )
                    replace(R.id.fragment_container, VehiclesFragment())
                    commit()
                }
                CustomDialogFragment.Factory.dismiss(supportFragmentManager)
            }
            3 -> {
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                supportFragmentManager.beginTransaction().run {
                    setCustomAnimations(
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left
                    )
                    replace(R.id.fragment_container, ProfileFragment())
                    commit()
                }
                CustomDialogFragment.Factory.dismiss(supportFragmentManager)
            }
        }
    }

    /**
     * A cancelled dialog is handled like choice 0: it is dismissed and nothing else changes.
     */
    override fun onCancel(dialog: CustomDialogFragment) {
        CustomDialogFragment.Factory.dismiss(supportFragmentManager)
    }

    companion object {
        const val NO_ITEM = 0
    }
}
