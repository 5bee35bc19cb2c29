package errors

/**
 * Why a login failed. The login screen picks its message by ordinal: invalid credentials, then
 * two network kinds, then an unknown error.
 */
enum class ErrorCodes {
    authenticationFailed,
    missingNetworkConnection,
    unexpectedHttpError,
    serverCallFailed
}
