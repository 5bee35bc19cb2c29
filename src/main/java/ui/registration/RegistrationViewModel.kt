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

    val state: MutableLiveData<RegistrationState> =
        MutableLiveData(RegistrationState.Initial)


    sealed class RegistrationState {
        object Success : RegistrationState()
        object Idle : RegistrationState()
        object Initial : RegistrationState()
        data class RegistrationError (
            val registrationError: Int
        ) : RegistrationState()
    }

    fun registerUser(email: String, password: String, firstName: String, lastName: String) {
        // viewModelScope runs on the main thread, so state.value can be set directly.
        viewModelScope.launch {

            // All inputs are trimmed, including the password.
            val user = email.trim()
            val pass = password.trim()
            val firstName = firstName.trim()
            val lastName = lastName.trim()


            val result = WebApi.safeApiCall(CreateAccountCoroutine(user, pass, firstName, lastName, null))

            if (result is WebApi.ApiResult.Complete) {

                result.response.run {
                    // Success needs a non-null id and a non-empty token. Otherwise the result is
                    // error code 7.
                    if (id != null && (authorizationToken != null) && authorizationToken!!.isNotEmpty()) {
                        // Profile data is stored only after the token checks pass.
                        SettingsStore.id = id!!
                        SettingsStore.authToken = authorizationToken!!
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
