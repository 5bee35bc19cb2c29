/*
 * Shows the vehicle model names for one make as a list and reports which model the user picked. On
 * start it writes this screen's header and reset flags into the activity-wide MainViewModel. In
 * onViewCreated it connects the RecyclerView to the adapter and observes the fragment-scoped
 * FitmentModelViewModel: model updates refill the adapter, and state changes go to a
 * StateObserver. A click turns into a TransitionToYearSelection state that carries the make and
 * the clicked model.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import app.adapter.ListAdapter
import com.sylelix.pullnsave.databinding.FitmentVehicleListBinding
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R

class FitmentModelFragment: Fragment(), ListAdapter.ItemClickListener<String> {
    /**
     * Holds a value only from onCreateView until onDestroyView, and every binding!! call depends
     * on that window.
     */
    var binding: FitmentVehicleListBinding? = null

    /**
     * Scoped to this fragment, so it outlives configuration changes but is not shared with sibling
     * fragments.
     */
    val fitmentViewModel: FitmentModelViewModel by viewModels()

    /**
     * Scoped to the activity, so the header text and flags written in onStart are seen by every
     * fragment and view sharing that activity's MainViewModel.
     */
    private val pullNSaveViewModel by activityViewModels<MainViewModel>()

    /**
     * The fragment passes itself as the click listener, so the adapter delivers each tapped model
     * string to onItemClick.
     */
    private val adapter: ListAdapter<String> = ListAdapter(this)

    /**
     * Built with DEFAULT_INDEX and this fragment, and registered on the state LiveData in
     * onViewCreated.
     */
    private val selectionObserver = StateObserver(DEFAULT_INDEX, this)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FitmentVehicleListBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here and the old view
        // hierarchy is not kept.
        binding = null
    }

    override fun onStart() {
        super.onStart()

        // Written on every start, so the header and flags are set again when the user comes back
        // to this screen, for example via back navigation.
        pullNSaveViewModel.query.value = getString(R.string.fitment_fragment_header_model)
        pullNSaveViewModel.isLoading.value = true
        pullNSaveViewModel.isRefreshing.value = false
        pullNSaveViewModel.isSaved.value = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This screen hides the layout's own loading indicator and search box and shows only the
        // list.
        binding!!.loadingIndicator.visibility = View.GONE
        binding!!.searchView.visibility = View.GONE
        // With no item animator, setItems swaps the whole list without running change animations.
        binding!!.recyclerView.itemAnimator = null
        val linearLayoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.layoutManager = linearLayoutManager
        binding!!.recyclerView.adapter = adapter
        val dividerItemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        binding!!.recyclerView.addItemDecoration(dividerItemDecoration)
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and a recreated
        // view registers a fresh observer. Each model string serves as both the item and its
        // label.
        fitmentViewModel.models.observe(viewLifecycleOwner) { newVehicleModels: List<String> ->
            adapter.setItems(newVehicleModels.map { ListAdapter.DisplayableItem(it, it) })
        }

        fitmentViewModel.state.observe(viewLifecycleOwner, selectionObserver)
    }

    /**
     * Reads vehicleMake, which is lateinit and throws if it was not assigned before the first
     * click.
     */
    override fun onItemClick(item: String) {
        // Pass in the item to show the next fragment
        fitmentViewModel.state.value = FitmentModelViewModel.FitmentModelState.TransitionToYearSelection(selectedMake = fitmentViewModel.vehicleMake, selectedModel = item)
    }
}
