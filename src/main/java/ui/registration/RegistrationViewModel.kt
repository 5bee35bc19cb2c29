package ui.registration

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import repository.CreateAccountCoroutine
import repository.SettingsStore
import repository.WebApi

class RegistrationViewModel(application: Application) : AndroidViewModel(application) {

    /* Observed by the view; starts in the Initial state. */

    @JvmField val state: MutableLiveData<RegistrationState> =
        MutableLiveData(RegistrationState.Initial)


    sealed class RegistrationState {
        object Success : RegistrationState()
        object Idle : RegistrationState()
        object Initial : RegistrationState()
        data class RegistrationError (
            val registrationError: Int
        ) : RegistrationState() {
            /** The code's kind: codes 1 to 7 are the constants of [RegistrationErrorCode] in order. */
            val errorCode: RegistrationErrorCode
                get() = RegistrationErrorCode.values()[registrationError - 1]
        }
    }

    fun registerUser(email: String, password: String, firstName: String, lastName: String) {
        // viewModelScope runs on the main thread, so state.value can be set directly.
        viewModelScope.launch {

            // All inputs are trimmed, including the password.
            val user = email.trim()
            val pass = password.trim()
            val firstName = firstName.trim()
            val lastName = lastName.trim()


            val result = WebApi.safeApiCall(CreateAccountCoroutine(user, pass, firstName, lastName))

            if (result is WebApi.ApiResult.Complete) {

                result.response.run {
                    // Success needs a non-null id and a non-empty token. Otherwise the result is
                    // error code 7.
                    if (id != null && (authToken != null) && authToken!!.isNotEmpty()) {
                        // Profile data is stored only after the token checks pass.
                        SettingsStore.userId = id!!
                        SettingsStore.authToken = authToken!!
                        SettingsStore.firstName = this.firstName
                        SettingsStore.lastName = this.lastName
                        SettingsStore.email = username

                        state.value = RegistrationState.Success


                    } else {
                        state.value = RegistrationState.RegistrationError(7)
                    }
                }

            } else if (result is WebApi.ApiResult.HttpError) {

                // An HTTP failure maps to code 5 and a network failure to code 6. Any other result
                // leaves state unchanged.
                state.value = RegistrationState.RegistrationError(5)

            } else if (result is WebApi.ApiResult.NetworkError) {

                state.value = RegistrationState.RegistrationError(6)

            }
        }
    }

}

/**
 * Why a registration failed, numbered from 1 in this order: the form checks (1 to 4, in the order
 * the register button runs them), then the web API's outcomes (5 an HTTP error, 6 no network, 7 a
 * reply without an id and token). The registration screen picks its message by ordinal.
 */
enum class RegistrationErrorCode {
    invalidEmail,
    invalidName,
    missingPassword,
    passwordMismatch,
    unexpectedHttpError,
    missingNetworkConnection,
    serverCallFailed
}
