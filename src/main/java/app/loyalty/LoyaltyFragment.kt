/*
 * Shows the loyalty screen. It inflates the layout into a binding that is kept only while the view
 * exists. It feeds LoyaltyViewModel's connection state and three balances into the views, and
 * sends the typed code to verifyCode. The loyalty view model belongs to this fragment, but the
 * account view model is shared with the activity, so onStart clears that shared state whenever the
 * screen becomes visible.
 */
package app.loyalty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.sylelix.pullnsave.MainViewModel
import com.sylelix.pullnsave.R
import com.sylelix.pullnsave.databinding.FragmentLoyaltyBinding
import app.fitment.StateObserver
import app.ui.actions.ClickActionListener

class LoyaltyFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! here throws outside
     * that span.
     */
    @JvmField var binding: FragmentLoyaltyBinding? = null

    val loyaltyViewModel: LoyaltyViewModel by viewModels()
    /**
     * Scoped to the hosting activity, so these values are the same instance seen by anything else
     * using the activity's MainViewModel.
     */
    private val accountViewModel: MainViewModel by activityViewModels()

    private val stateObserver = StateObserver(3, this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val client_view = inflater.inflate(R.layout.fragment_loyalty, container, false)
        binding = FragmentLoyaltyBinding.bind(client_view)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from staying reachable while the
        // fragment itself lives on, for example on the back stack.
        binding = null
    }

    override fun onStart() {
        super.onStart()

        // Resets the shared account flags each time this screen starts, so it shows a null
        // query and false flags whatever the screen before it set.
        accountViewModel.query.value = null
        accountViewModel.isLoading.value = false
        accountViewModel.isRefreshing.value = false
        accountViewModel.isSaved.value = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so
        // binding!! is non-null whenever they run.
        loyaltyViewModel.connectionState.observe(viewLifecycleOwner, stateObserver)

        loyaltyViewModel.pointsBalance.observe(viewLifecycleOwner) {
            // The format uses the default locale, so 12.5 shows as 12.50, or as 12,50 where a
            // comma is the decimal separator.
            binding!!.textPointsBalanceValue.text = "%.2f".format(it)
        }

        loyaltyViewModel.cashbackBalance.observe(viewLifecycleOwner) {
            binding!!.textCashbackValue.text = "%.2f".format(it)
        }

        loyaltyViewModel.annualPoints.observe(viewLifecycleOwner) {
            binding!!.textAnnualPointsValue.text = "%.2f".format(it)
        }

        with(binding!!) {
            ctaCodeVerify.setOnClickListener() {
                // The text is passed as typed, even when it is empty.
                val code = codeInput.text.toString()
                loyaltyViewModel.verifyCode(code)
            }

            ctaSendCode.setOnClickListener()
            {
                ClickActionListener(6, this@LoyaltyFragment).onClick(it)
            }
        }

    }

    private fun onConnectionState(state: LoyaltyViewModel.UiState) {

        // Hiding all three first leaves exactly one visible afterwards, or none: IdleState and
        // SendingState reach the empty else branch.
        binding!!.layoutConnected.isVisible = false
        binding!!.layoutNotConnected.isVisible = false
        binding!!.loadingIndicator.isVisible = false

        when (state) {
            LoyaltyViewModel.UiState.CheckingState -> {
                binding!!.loadingIndicator.isVisible = true
            }
            LoyaltyViewModel.UiState.ConnectedState -> {
                binding!!.layoutConnected.isVisible = true
            }
            LoyaltyViewModel.UiState.DisconnectedState -> {
                binding!!.layoutNotConnected.isVisible = true
            }
            LoyaltyViewModel.UiState.CodeSentState -> {
                binding!!.layoutNotConnected.isVisible = true
            }
            LoyaltyViewModel.UiState.ErrorState -> {
                binding!!.layoutNotConnected.isVisible = true
            }
            LoyaltyViewModel.UiState.NotFoundState -> {
                binding!!.layoutNotConnected.isVisible = true
            }

            else -> {

            }
        }

    }

    companion object {
        const val ZERO_VALUE: Int = 0
    }


}
