/*
 * Shows a two-entry list, login and yards, in the shared list layout with its search field hidden,
 * and opens the chosen screen on the fragment container with slide animations and a back-stack
 * entry. While started it puts its header text into the shared view model's query and switches off
 * the loading, refreshing and saved flags.
 */
package profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ListAdapter
import app.locations.YardLocationsFragment
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R
import com.sylelix.pullnsave.databinding.FitmentVehicleListBinding
import login.LoginFragment

/**
 * The Profile section's first screen: a plain list of what only this section reaches, logging in
 * and the yard list.
 */
class ProfileFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the !! uses assume the view exists, so
     * touching it outside that span throws.
     */
    private var binding: FitmentVehicleListBinding? = null
    private val sharedViewModel: MainViewModel by activityViewModels()

    private val adapter = ListAdapter(object : ListAdapter.ItemClickListener<Int> {
        override fun onItemClick(item: Int) {
            // item is a string resource id: the login entry opens LoginFragment and any other id
            // opens YardLocationsFragment.
            val next = if (item == R.string.profile_fragment_item_login) LoginFragment() else YardLocationsFragment()
            // The four animations are enter, exit, and the pop pair played when back reverses this
            // replace.
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left,
                    R.anim.slide_out_to_right
                )
                .replace(R.id.fragment_container, next)
                .addToBackStack(null)
                .commit()
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FitmentVehicleListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.searchView.visibility = View.GONE
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.adapter = adapter
        // Each entry pairs its string resource id with the text; the id is the Int the click
        // listener compares.
        adapter.setItems(listOf(R.string.profile_fragment_item_login, R.string.profile_fragment_item_yards).map {
            ListAdapter.DisplayableItem(it, getString(it))
        })
    }

    override fun onStart() {
        super.onStart()
        sharedViewModel.query.value = getString(R.string.profile_fragment_header)
        sharedViewModel.isLoading.value = false
        sharedViewModel.isRefreshing.value = false
        sharedViewModel.isSaved.value = false
    }

    override fun onStop() {
        super.onStop()
        // Leaves the header cleared for the next screen; the login screen sets no header text.
        sharedViewModel.query.value = null
    }
}
