package repository

/**
 * Reads no stored token or user id, unlike the garage calls.
 */
suspend fun createAccountCoroutine(
    firstName: String,
    lastName: String,
    email: String,
    phone: String
) = WebApi.api.createAccount(
    WebApi.CreateAccountRequest(
        firstname = firstName,
        lastname = lastName,
        email = email,
        phone = phone
    )
)
