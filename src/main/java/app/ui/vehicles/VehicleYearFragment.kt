/*
 * Lists years for a chosen make and model and starts loading the matching vehicles when one is
 * tapped. The fragment observes VehicleYearViewModel: the numeric years feed the adapter, and
 * every state change goes to selectionObserver. A tap first sets LoadingState and then runs
 * selectVehicleYear in the view model's coroutine scope.
 */
package app.ui.vehicles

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
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import app.adapter.ListAdapter
import app.fitment.FragmentNavigationObserver
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R
import com.sylelix.pullnsave.databinding.FitmentVehicleListBinding
import kotlinx.coroutines.launch

/**
 * Fragment that displays a list of available years.
 */
class VehicleYearFragment() : Fragment(), ListAdapter.ItemClickListener<Int> {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val vehicleViewModel: VehicleYearViewModel by viewModels()
    private val sharedViewModel: MainViewModel by activityViewModels()

    var binding: FitmentVehicleListBinding? = null
    private val adapter = ListAdapter<Int>(this)
    /**
     * FragmentNavigationObserver's year branch loads the years on IdleState, shows the loader and
     * the error dialog, and opens the vehicle list on VehiclesTransition.
     */
    private val selectionObserver = FragmentNavigationObserver(FragmentNavigationObserver.DESTINATION_YEAR, this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FitmentVehicleListBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        sharedViewModel.query.value =  getString(R.string.fitment_fragment_header_end_year)
        sharedViewModel.isLoading.value = true
        sharedViewModel.isRefreshing.value = false
        sharedViewModel.isSaved.value = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.searchView.visibility = View.GONE
        // With no item animator, each setItems call redraws the list without change animations.
        binding!!.recyclerView.itemAnimator = null
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.layoutManager = layoutManager
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
        // Years arrive as Number and are truncated to Int, so 2004 or 2004.0 both give the value
        // 2004 and the label "2004".
        vehicleYearViewModel.vehicles.observe(viewLifecycleOwner) { items: List<Number> ->
            adapter.setItems(
                items.map {
                    val year = it.toInt()
                    ListAdapter.DisplayableItem(year, year.toString())
                }
            )
        }
        vehicleYearViewModel.state.observe(viewLifecycleOwner, selectionObserver)
    }

    val vehicleYearViewModel: VehicleYearViewModel
        get() = vehicleViewModel

    override fun onItemClick(item: Int) {
        vehicleYearViewModel.apply {
            // LoadingState is set before the coroutine is launched, so the observer switches to
            // loading before selectVehicleYear can change the state again.
            state.value = VehicleYearViewModel.VehicleYearState.LoadingState

            // viewModelScope ties the work to the view model rather than the view, so it outlives
            // a view recreation and is cancelled when the view model is cleared.
            viewModelScope.launch {
                selectVehicleYear(item)
            }
        }
    }
}
