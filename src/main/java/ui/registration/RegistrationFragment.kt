/*
 * Shows the registration form. On start it copies the show_back_arrow argument into the
 * activity-shared MainViewModel's isLoading and clears its refreshing and saved flags. The
 * register button hands off to ClickActionListener with 0, and the login text swaps in
 * LoginFragment with slide animations. RegistrationViewModel's state changes go to a
 * FragmentNavigationObserver.
 */
package ui.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.databinding.FragmentRegistrationBinding
import app.fitment.FragmentNavigationObserver
import app.ui.actions.ClickActionListener
import com.sylelix.pullnsave.R
import login.LoginFragment

class RegistrationFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! uses hold only while the view
     * exists.
     */
    @JvmField var binding: FragmentRegistrationBinding? = null
    /**
     * Holds the Lazy delegate, not the view model; it is read through value.
     */
    @JvmField val viewModel = viewModels<RegistrationViewModel>()

    /**
     * Scoped to the activity, so other fragments of the same activity see these flags.
     */
    val accountViewModel: MainViewModel by activityViewModels()

    /* Reacts to registration state changes */
    private val stateObserver = FragmentNavigationObserver(FragmentNavigationObserver.DESTINATION_REGISTRATION, this)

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
        binding = null
    }


    override fun onStart() {
        super.onStart()
        // requireArguments throws when none were set; getBoolean gives false if the key is absent.
        val args = requireArguments()
        val isLoading = args.getBoolean("show_back_arrow")
        accountViewModel.isLoading.value = isLoading
        accountViewModel.isRefreshing.value = false
        accountViewModel.isSaved.value = false

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!

        binding.ctaRegister.setOnClickListener {
            ClickActionListener(0, this@RegistrationFragment).onClick(it)
        }
        binding.textCtaLogin.setOnClickListener {
            // The back stack entry lets Back return here, running the last two animations on that
            // pop.
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left,
                    R.anim.slide_out_to_right
                )
                .replace(R.id.fragment_container, LoginFragment())
                .addToBackStack(null)
                .commit()
        }

        // Tied to the view's lifecycle so delivery stops with the view; the current state, Initial
        // at first, arrives once observing starts.
        viewModel.value.state.observe(viewLifecycleOwner, stateObserver)


    }

}
