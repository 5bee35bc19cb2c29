/*
 * Shows a list of years and turns a tap on one into a state change on this fragment's view model.
 * The years LiveData fills the adapter, and the state LiveData is handed to a
 * FragmentNavigationObserver, which reacts to the Transition value written by onItemClick. Each
 * resume resets the header and flags on the activity-wide MainViewModel. The binding exists only
 * from onCreateView to onDestroyView.
 */
package app.fitment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ListAdapter
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R
import com.sylelix.pullnsave.databinding.FitmentVehicleListBinding

class FitmentVehicleFragment: Fragment(), ListAdapter.ItemClickListener<Int> {
    /**
     * Scoped to this fragment; onItemClick reads its make and model, so they must be set before a
     * year is tapped.
     */
    val vehicleViewModel: FitmentYearViewModel by viewModels()
    private val sharedViewModel: MainViewModel by activityViewModels()
    /**
     * Built once per fragment with this as click listener, so it outlives a destroyed view and is
     * reattached in onViewCreated.
     */
    private val yearAdapter = ListAdapter<Int>(this)
    /**
     * Nulled in onDestroyView, so every binding!! is valid only while the view exists.
     */
    private var binding: FitmentVehicleListBinding? = null
    /**
     * Receives every state change, including the Selected value written by onItemClick.
     */
    private val yearObserver = FragmentNavigationObserver(FragmentNavigationObserver.DESTINATION_VEHICLE, this)

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FitmentVehicleListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, such as back navigation, so the header and flags
        // are reset each time, not only on first display.
        sharedViewModel.let{
            it.query.value = getString(R.string.fitment_fragment_header_year)
            it.isLoading.value = true
            it.isRefreshing.value = false
            it.isSaved.value = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val itemDecoration = DividerItemDecoration(context,
            LinearLayoutManager.VERTICAL)
        binding!!.loadingIndicator.visibility = View.GONE
        binding!!.searchView.visibility = View.GONE
        // With no animator, replacing the whole item list does not animate rows.
        binding!!.recyclerView.itemAnimator = null
        val layoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.layoutManager = layoutManager
        binding!!.recyclerView.adapter = yearAdapter
        binding!!.recyclerView.addItemDecoration(itemDecoration)

        vehicleViewModel.let {
            // Tied to viewLifecycleOwner, so these observers are removed with the view and added
            // fresh on the next onViewCreated without piling up.
            it.years.observe(viewLifecycleOwner) { newYears ->
                yearAdapter.setItems(newYears.map { year ->
                    ListAdapter.DisplayableItem(displayName = year.toString(), item = year)
                })
            }
            it.state.observe(viewLifecycleOwner, yearObserver)
        }
    }

    override fun onItemClick(item: Int) {
        // The Transition carries the tapped year together with the make and model already held by
        // the view model.
        vehicleViewModel.state.value =
            FitmentYearViewModel.FitmentYearState.Transition(item,
                vehicleViewModel.make, vehicleViewModel.model)
    }
}
