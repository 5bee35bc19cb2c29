/*
 * Shows the makes from ListStore.vehicleList and, while the search box holds text, the make-model
 * pairs that match it. Each keystroke filters the vehicles into the view model's vehicles
 * LiveData. A non-null list puts the model adapter on the recycler view, and null puts the make
 * adapter back. A click on either list writes a Selected or ModelSelected value into the view
 * model's state, and selectionObserver watches that state. The back callback is enabled only while
 * search text exists, so the first back press clears the search instead of leaving the screen.
 */
package app.fitment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ListAdapter
import app.garage.Vehicle
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.databinding.FitmentVehicleListBinding
import repository.ListStore

class FitmentMakeFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! here assumes the view
     * currently exists.
     */
    var binding : FitmentVehicleListBinding? = null

    val viewModel : FitmentMakeViewModel by viewModels ()
    private val sharedViewModel : MainViewModel by activityViewModels()

    companion object {
        private val initialPosition = 0
    }


    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding lets the destroyed views be released; any binding!! after this
        // point throws.
        binding = null
    }


    override fun onStart() {
        super.onStart()
        // Resets the shared query and status flags whenever this screen starts, so it shows a
        // clean header whatever the screen before it set.
        sharedViewModel.query.value = null
        sharedViewModel.isLoading.value = false
        sharedViewModel.isRefreshing.value = false
        sharedViewModel.isSaved.value = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)


        // The callback is tied to this fragment's lifecycle, so it only takes part while the
        // fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this,backCallback)


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FitmentVehicleListBinding.inflate(inflater, container)
        return binding!!.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {



        binding!!.recyclerView.itemAnimator = null


        val layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.layoutManager = layoutManager
        // The make list is the default content until a search produces a vehicle list.
        binding!!.recyclerView.adapter = makeAdapter


        binding!!.searchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // With empty text the callback is disabled, so back presses fall through to the
                // normal back handling.
                backCallback.isEnabled = !newText.isNullOrEmpty()

                with(viewModel) {
                    val query = newText ?: ""
                    if (query.isEmpty()) {
                        vehicles.value = null
                    } else {



                        val filteredList = mutableListOf<Vehicle>()

                        // Example: "ford f1" gives the tokens "ford" and "f1", and both occur in
                        // "Ford F150". A double space yields an empty token, which every string
                        // contains, so it excludes nothing.
                        val queryTokens = query.split(" ")

                        // Every query token has to occur in "make model", ignoring case
                        val filteredItems =
                            ListStore.vehicleList.filter { vehicle ->
                                queryTokens.all {
                                    with(vehicle) {
                                        (make + " " + model).contains(it,true)
                                    }
                                }
                            }

                        filteredList.addAll(filteredItems)

                        // Assigning a new list fires the vehicles observer, which swaps in the
                        // model adapter.
                        vehicles.value = filteredList

                    }

                }
                // Returning true marks the text change as handled.
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves the submit to the SearchView's default handling.
                return false
            }
        })



        viewModel.makes.observe(viewLifecycleOwner) {
                // Each make serves both as the item value and as its label.
                val displayableList = ArrayList<ListAdapter.DisplayableItem<String>>(it.size)

                it.map {
                    ListAdapter.DisplayableItem(it,it)
                }.also { displayableList.addAll(it) }

                makeAdapter.setItems(displayableList)
        }


        /**
         * A null vehicle list switches the list back to the makes.
         */
        viewModel.vehicles.observe(viewLifecycleOwner) {

            if (it != null ) {

                binding!!.recyclerView.adapter = modelAdapter

                val displayableList = ArrayList<ListAdapter.DisplayableItem<Vehicle>>(it.size)

                it.map {
                    // The label joins make and model with a space, the same text the search
                    // matched against.
                    ListAdapter.DisplayableItem(it, it.make + " " + it.model)
                }.also { displayableList.addAll(it) }

                modelAdapter.setItems(displayableList)

            } else {
                // The model list is emptied before the make adapter comes back, so stale results
                // are not kept in it.
                modelAdapter.setItems(mutableListOf())

                    binding!!.recyclerView.adapter = makeAdapter


            }
        }

        viewModel.state.observe(
            viewLifecycleOwner, selectionObserver
        )
    }



    /**
     * Created with the fragment instance, so it is ready before onViewCreated attaches it to
     * state.
     */
    private val selectionObserver = FragmentNavigationObserver(FragmentNavigationObserver.DESTINATION_MAKE, this)


    private val makeAdapter = ListAdapter<String>(object :
        ListAdapter.ItemClickListener<String> {
        override fun onItemClick(t: String) {


            viewModel.state.value = (FitmentMakeViewModel.FitmentMakeState.Selected(
                t
            ))
        }
    })


    private val modelAdapter = ListAdapter<Vehicle>(object : ListAdapter.ItemClickListener<Vehicle> {
        override fun onItemClick(t: Vehicle) {


            viewModel.state.value = (FitmentMakeViewModel.FitmentMakeState.ModelSelected(
                make = t.make,
                model = t.model
            ))
        }
    })


    /**
     * Constructed disabled; only onQueryTextChange enables it, once text is present.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Clears the search text without submitting it
            binding!!.searchView.setQuery("", false)
        }
    }







}
