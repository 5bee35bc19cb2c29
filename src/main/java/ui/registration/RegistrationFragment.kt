package ui.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.databinding.FragmentRegistrationBinding

class RegistrationFragment : Fragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView.
     */
    private var binding: FragmentRegistrationBinding? = null
    private val viewModel: RegistrationViewModel by viewModels()

    private val accountViewModel: MainViewModel by activityViewModels()

    /* Reacts to registration state changes */
    private val backCallback = Observer<RegistrationViewModel.RegistrationState> { state ->
        if (state is RegistrationViewModel.RegistrationState.Success) {
            // A successful registration leaves this screen by popping the back stack.
            findNavController().popBackStack()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /* This stuff inflates the view at the start of the registration */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRegistrationBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }


    override fun onStart() {
        super.onStart()
        // Throws if the fragment was created without arguments. A missing "show_back_arrow" key
        // reads as false.
        val args = requireArguments()
        val isLoading = args.getBoolean("show_back_arrow")
        accountViewModel.isLoading.value = isLoading
        accountViewModel.isRefreshing.value = false
        accountViewModel.isSaved.value = false

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!

        binding.ctaRegister.setOnClickListener {
            // The field is read again at click time rather than captured.
            val current = this@RegistrationFragment.binding!!
            viewModel.registerUser(
                current.textInputEmail.text.toString(),
                current.textInputPassword.text.toString(),
                current.textInputFirstName.text.toString(),
                current.textInputLastName.text.toString()
            )
        }
        binding.textCtaLogin.setOnClickListener { findNavController().popBackStack() }

        // Tied to the view lifecycle, so nothing is delivered after onDestroyView. When the view
        // is recreated, LiveData replays the latest state, so a Success that is still stored pops
        // the screen again.
        viewModel.state.observe(viewLifecycleOwner, backCallback)


    }

}
