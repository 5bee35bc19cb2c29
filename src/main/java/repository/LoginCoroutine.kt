/*
 * Sends a login request with the username and password captured at construction each time the
 * object is invoked.
 */
package repository

import retrofit2.Response

class LoginCoroutine(private val username: String, private val password: String) :
    suspend () -> Response<WebApi.WebApiLoginResponse> {
    override suspend fun invoke() = WebApi.api.login(
    request = WebApi.WebApiLoginRequest(
        username = username,
        password = password
    )
)
}
