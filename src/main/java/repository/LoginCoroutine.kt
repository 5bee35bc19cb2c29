package repository

/**
 * Sends username and password unchanged; needs no stored token or user id.
 */
suspend fun loginCoroutine(username: String, password: String) = WebApi.api.login(
    request = WebApi.LoginRequest(
        username = username,
        password = password
    )
)
