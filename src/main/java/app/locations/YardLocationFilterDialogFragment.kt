/*
 * Shows a full-screen yard filter over the activity content, listing store locations that can be
 * tapped to exclude them from results or restore them. YardFilterDialogLauncher adds the fragment
 * with a flag that chooses whether it animates in. On view creation, the view model's Initial
 * state triggers loading, and each emitted list is bound to the adapter. A tap toggles the yard's
 * store number in the ExcludedYardList preference set and republishes
 * StoreLocationRepository.storeLocations with that item's flag flipped.
 */
package app.locations

import android.annotation.SuppressLint
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.garage.StoreLocation
import com.sylelix.pullnsave.R
import com.sylelix.pullnsave.databinding.FragmentYardSelectionDialogBinding
import repository.LocationRepository
import repository.SettingsStore
import repository.StoreLocationRepository
import repository.value
import app.ui.actions.ClickActionListener
import java.util.HashSet

class YardLocationFilterDialogFragment : Fragment(), YardLocationFilterDialogItemAdapter.OnItemClickListener {
    /**
     * Set only between onCreateView and onDestroyView; every !! below assumes the view exists.
     */
    private var binding: FragmentYardSelectionDialogBinding? = null
    private val viewModel: YardLocationsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentYardSelectionDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A saved state means the fragment is being recreated, which suppresses the entry
        // animation.
        val vmStateRestored = savedInstanceState != null

        val context = requireActivity()
        val args = requireArguments()

        // No item animator, so full rebinds from notifyDataSetChanged run without change
        // animations.
        binding!!.recyclerView.itemAnimator = null

        val layoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.layoutManager = layoutManager
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        binding!!.recyclerView.addItemDecoration(itemDecoration)

        val liveData = viewModel.locations
        liveData.observe(viewLifecycleOwner) { yards ->
            val sortedYards = if (LocationRepository.lastLocation != null) {
                yards.sortedWith(YardNameComparator<StoreLocation>())
            } else yards

            // The first emission creates the adapter; later ones swap its items and redraw every
            // row.
            if (binding!!.recyclerView.adapter == null) {
                val adapter = YardLocationFilterDialogItemAdapter(sortedYards, this)
                binding!!.recyclerView.adapter = adapter
            } else {
                val alreadyAdapter = binding!!.recyclerView.adapter as YardLocationFilterDialogItemAdapter
                alreadyAdapter.items = sortedYards
                binding!!.recyclerView.adapter?.notifyDataSetChanged()
            }
        }

        val viewStateObserver = viewModel.viewState
        viewStateObserver.observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                is YardLocationsViewModel.ViewState.Initial -> {
                    // Only the Initial state starts loading; Idle and TransitionToStoreLocation do
                    // nothing here.
                    viewModel.loadLocations()
                }
                is YardLocationsViewModel.ViewState.Idle -> {
                }
                is YardLocationsViewModel.ViewState.TransitionToStoreLocation -> {
                    // ignore

                }
            }
        }

        binding!!.ctaPrimary.setOnClickListener(ClickActionListener(4, this))

        // Back closes the filter, as its button does.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { binding!!.ctaPrimary.performClick() }

        val animateIn = args.getBoolean(YardFilterDialogLauncher.ARGS_ANIMATE_IN, false)
        // Animates only on a fresh creation launched with the flag set. A restored fragment, or
        // one re-added by the launcher, shows the dimmed background at once.
        if (!vmStateRestored && animateIn) {
            binding!!.viewBackground.animate()
                .setDuration(450).alpha(0.4f)

            // The hidden constraints apply now and the shown ones apply 150 ms later inside a
            // delayed transition, so the layout animates from hidden to shown while the background
            // fades to 0.4 over 450 ms.
            val constraintSetHidden = ConstraintSet().apply { load(context, R.xml.constraint_set_yard_location_filter_dialog_hidden) }
            binding!!.root.setConstraintSet(constraintSetHidden)

            val constraintSetShown = ConstraintSet().apply { load(context, R.xml.constraint_set_yard_location_filter_dialog_shown) }
            binding!!.layoutDialog.postDelayed({
                // The view may be gone after the delay, hence the null-safe access.
                binding?.let {
                    TransitionManager.beginDelayedTransition(it.root)
                    constraintSetShown.applyTo(it.root)
                }
            }, 150)
        } else {
            binding!!.viewBackground.alpha = 0.4f
        }
    }

    override fun onItemClick(location: StoreLocation) {
        // Clicking flips the state. A yard with excludeFromResults false gives include true, so
        // its number is added to the excluded set and its flag becomes true. An excluded yard is
        // removed from the set and set back to false.
        val include = !location.excludeFromResults
        StoreLocationRepository.storeLocations.let {
            val previousList = it.value
            val newList = previousList.toMutableList()
            val preferences = SettingsStore.prefs
            val astStoreNumber = location.astStoreNumber

            // The set returned by SharedPreferences must not be modified in place, so work on a copy
            val excludedYardsAsStringSet = preferences.getStringSet("ExcludedYardList", HashSet())?.let { stored -> HashSet(stored) }

            // Without a store number, the stored set is left unchanged.
            if (astStoreNumber != null) {
                if (include) {
                    excludedYardsAsStringSet!!.add(astStoreNumber.toString())
                    SettingsStore.prefs.edit().putStringSet("ExcludedYardList", excludedYardsAsStringSet).apply()
                } else {
                    excludedYardsAsStringSet!!.remove(astStoreNumber.toString())
                    SettingsStore.prefs.edit().putStringSet("ExcludedYardList", excludedYardsAsStringSet).apply()
                }
            }

            // Writes the new flag on the first entry in the copy with the same store number,
            // before the new list is assigned.
            val other = newList.find { it.astStoreNumber == astStoreNumber }
            other?.excludeFromResults = include

            it.value = newList
        }
    }

    object YardFilterDialogLauncher {
        fun show(fragmentManager: FragmentManager) {
            // An existing filter is swapped for a fresh one without the entry animation; otherwise
            // a new one is added with it, both on android.R.id.content under the same tag.
            val existingDialogFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
            if (existingDialogFragment != null) {
                fragmentManager.beginTransaction()
                    .remove(existingDialogFragment)
                    .add(android.R.id.content, YardLocationFilterDialogFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean(ARGS_ANIMATE_IN, false)
                        }
                    }, FRAGMENT_TAG)
                    .commit()
            } else {
                fragmentManager.beginTransaction()
                    .add(android.R.id.content, YardLocationFilterDialogFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean(ARGS_ANIMATE_IN, true)
                        }
                    }, FRAGMENT_TAG)
                    .commit()
            }
        }

        /**
         * Argument key read in onViewCreated; when absent, there is no animation.
         */
        const val ARGS_ANIMATE_IN = "ARGS_ANIMATE_IN"
        private const val FRAGMENT_TAG = "YARD_LOCATION_FILTER_DIALOG_FRAGMENT"
    }
}
