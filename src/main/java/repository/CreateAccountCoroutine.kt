/*
 * Wraps account creation as a suspend function object: the four values given at construction go
 * into a create-account request each time it is invoked.
 */
package repository

import retrofit2.Response

class CreateAccountCoroutine(
    private val username: String,
    private val password: String,
    private val firstName: String,
    private val lastName: String
) : suspend () -> Response<WebApi.WebApiCreateAccountResponse> {
    override suspend fun invoke() = WebApi.api.createAccount(
    WebApi.WebApiCreateAccountRequest(
        username = username,
        firstName = firstName,
        lastName = lastName,
        password = password
    )
)
}
