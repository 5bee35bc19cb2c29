/*
 * Holds the loyalty screen's state as LiveData: a connection state and three balances that the
 * fragment observes. Each action launches a coroutine in viewModelScope, calls the web API through
 * WebApi's wrappers, and turns the result into a UiState. A verified code stores a preference flag
 * and then reloads the balances, and loadConnectionState reads that flag back later. Because
 * viewModelScope runs on the main dispatcher, the coroutines can set LiveData values directly
 * after each call returns.
 */
package app.loyalty

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import repository.GetLoyaltyBalanceCoroutine
import repository.SettingsStore
import repository.ValidateLoyaltyCodeCoroutine
import repository.WebApi
import java.util.Locale

class LoyaltyViewModel(application: Application) : AndroidViewModel(application) {

    fun loadConnectionState() {

        // Only the stored flag is read here; no request is made.
        if (SettingsStore.prefs.getBoolean("LoyaltyConnected", false)) {
            connectionState.value = UiState.ConnectedState
        } else {

            connectionState.value = UiState.CodeSentState
        }
    }

    fun updateBalances() {
        // LiveData notifies observers even when the new value is equal, so this check avoids a
        // second CheckingState emission when verifyCode has already set it.
        if (connectionState.value != UiState.CheckingState) {
            connectionState.value = UiState.CheckingState
        }

        viewModelScope.launch {

            when (val result = WebApi.safeApiCall(GetLoyaltyBalanceCoroutine())) {

                is WebApi.ApiResult.Complete -> {

                    // Only the first card is read, and the balance type is matched
                    // case-insensitively under Locale.ROOT. A balance typed "Points" with amount
                    // 120 gives 120f; a missing card, balance list or matching type gives 0f.
                    pointsBalance.value =
                        result.response.cards?.firstOrNull()?.balances?.find { it.balanceType?.lowercase(
                            Locale.ROOT) == "points"
                        }?.amount ?: 0f
                    cashbackBalance.value =
                        result.response.cards?.firstOrNull()?.balances?.find { it.balanceType?.lowercase(
                            Locale.ROOT) == "cashback"
                        }?.amount ?: 0f
                    annualPoints.value =
                        result.response.cards?.firstOrNull()?.balances?.find { it.balanceType?.lowercase(
                            Locale.ROOT) == "annualpts"
                        }?.amount ?: 0f
                    connectionState.value = UiState.ConnectedState
                }

                is WebApi.ApiResult.HttpError -> {
                    // On failure the three balances keep their previous values.
                    connectionState.value = UiState.ErrorState
                }

                is WebApi.ApiResult.NetworkError -> {
                    connectionState.value = UiState.ErrorState
                }

            }
        }
    }

    // Runs in the view model's scope, outliving the calling view
    fun sendCode(phoneNumber: String) {
        viewModelScope.launch {
            // The view model itself is passed so the task can write connectionState.
            sendCodeTask(phoneNumber, this@LoyaltyViewModel)
        }
    }

    /**
     * Verifies the code the web API sent to the phone. A verified code is remembered as
     * "LoyaltyConnected" and the balances load; a rejected one gives IdleState (the unable-to-verify
     * dialog), a failed call ErrorState.
     */
    fun verifyCode(code: String) {
        connectionState.value = UiState.CheckingState
        viewModelScope.launch {
            when (WebApi.safeEmptyApiCall { ValidateLoyaltyCodeCoroutine(code)() }) {
                is WebApi.ApiEmptyResult.Empty -> {
                    // apply writes the flag asynchronously; loadConnectionState later reads it to
                    // report ConnectedState without verifying again.
                    SettingsStore.prefs.edit().putBoolean("LoyaltyConnected", true).apply()
                    updateBalances()
                }
                is WebApi.ApiEmptyResult.HttpError -> connectionState.value = UiState.IdleState
                is WebApi.ApiEmptyResult.NetworkError -> connectionState.value = UiState.ErrorState
            }
        }
    }

    sealed class UiState {
        data object ErrorState : UiState()
        data object NotFoundState : UiState()
        data object CheckingState : UiState()
        data object DisconnectedState : UiState()
        data object ConnectedState : UiState()
        data object IdleState : UiState()
        data object CodeSentState : UiState()
        data object SendingState : UiState()


    }

    /**
     * Property initializers run in declaration order during construction, before any method can be
     * called, so declaring these after the methods is harmless. The screen starts in
     * DisconnectedState with zero balances.
     */
    @JvmField val connectionState = MutableLiveData<UiState>(UiState.DisconnectedState)

    val pointsBalance = MutableLiveData<Float>(0f)
    val cashbackBalance = MutableLiveData<Float>(0f)
    val annualPoints = MutableLiveData<Float>(0f)

}
