/*
 * Runs the login network call and exposes its outcome as LiveData of a sealed LoginState. login
 * launches a coroutine in viewModelScope and runs the call through WebApi.safeApiCall. Each
 * ApiResult branch then maps to Success or to a LoginError carrying a specific ErrorCodes value.
 */
package login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import errors.ErrorCodes
import kotlinx.coroutines.launch
import repository.LoginCoroutine
import repository.SettingsStore
import repository.WebApi
import repository.WebApi.ApiResult
import repository.WebApi.WebApiLoginResponse as LoginResponse
import java.net.HttpURLConnection

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The class is sealed so the when in login and any observer can cover every outcome, and only
     * LoginError carries data.
     */
    sealed class LoginState {
        object Idle : LoginState()
        object Loading : LoginState()
        object Success : LoginState()
        data class LoginError(val errorCode: ErrorCodes) : LoginState()
    }

    /**
     * Starts as Idle, so the loader stays hidden until a login attempt sets Loading.
     */
    val state = MutableLiveData<LoginState>(LoginState.Idle)

    fun login(username: String, password: String) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so each branch sets state.value
            // directly, and the coroutine is cancelled when the view model is cleared.
            when (val apiResult = WebApi.safeApiCall(LoginCoroutine(username, password))) {
                is ApiResult.Complete<*> -> {
                    // The cast throws ClassCastException if the completed payload is any other
                    // type.
                    val body = apiResult.data as LoginResponse

                    // Credentials are only stored when the server returned both an id and a token
                    if (body.id != null && !body.authToken.isNullOrEmpty()) {
                        SettingsStore.userId = body.id
                        SettingsStore.authToken = body.authToken
                        SettingsStore.firstName = body.firstName
                        SettingsStore.lastName = body.lastName
                        SettingsStore.email = body.username

                        // Success is set only after all five fields are written, so an observer
                        // reacting to it can read the stored values. A body with id 42 but
                        // authToken "" fails the check and reports serverCallFailed instead.
                        state.value = LoginState.Success
                    } else
                        state.value = LoginState.LoginError(ErrorCodes.serverCallFailed)
                }
                is ApiResult.HttpError -> when (apiResult.code) {
                    // Only 401 is singled out: a 401 yields authenticationFailed, while a 403 or
                    // 500 falls through to unexpectedHttpError.
                    HttpURLConnection.HTTP_UNAUTHORIZED -> state.value = LoginState.LoginError(ErrorCodes.authenticationFailed)
                    else -> state.value = LoginState.LoginError(ErrorCodes.unexpectedHttpError)
                }
                is ApiResult.NetworkError -> state.value = LoginState.LoginError(ErrorCodes.missingNetworkConnection)
            }
        }
    }
}
