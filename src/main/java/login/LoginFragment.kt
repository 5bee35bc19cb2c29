/*
 * Shows the login screen. It inflates the layout and keeps its binding only between onCreateView
 * and onDestroyView. Taps on the login button go to a ClickActionListener, and every
 * LoginViewModel state change goes to a FragmentNavigationObserver built for the login
 * destination. Each resume also resets the loading, refreshing and saved flags on the
 * activity-scoped view model.
 */
package login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.fitment.FragmentNavigationObserver
import app.ui.actions.ClickActionListener
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R
import databinding.LoginBinding

class LoginFragment() : Fragment() {

    /**
     * This is held as a Lazy rather than delegated with by, so callers reach the view model
     * through value, which creates it on first access.
     */
    @JvmField val loginViewModel = viewModels<LoginViewModel>()
    val accountViewModel by activityViewModels<MainViewModel>()

    @JvmField var binding: LoginBinding? = null

    private val stateObserver = FragmentNavigationObserver(FragmentNavigationObserver.DESTINATION_LOGIN, this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        return (inflater.inflate(R.layout.fragment_login, container, false)).let {
            binding = LoginBinding.bind(it)
            binding!!.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The view hierarchy is not kept after it is destroyed, and the binding!! calls elsewhere
        // assume they run only while the view exists.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, including returns from other screens, so the shared flags
        // restart as loading true, refreshing false and saved false each time.
        accountViewModel.run {
            isLoading.value = true
            isRefreshing.value = false
            isSaved.value = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.run {
            ctaLogin.setOnClickListener {
                ClickActionListener(5, this@LoginFragment).onClick(it)
            }
        }

        loginViewModel.value.run {
            // Tying the observer to viewLifecycleOwner stops it receiving states once this view is
            // destroyed.
            state.observe(viewLifecycleOwner, stateObserver)
        }
    }

    companion object {

        const val DEFAULT_FLAGS = 0

    }
}
