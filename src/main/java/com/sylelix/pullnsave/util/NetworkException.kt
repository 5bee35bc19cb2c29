package com.sylelix.pullnsave.util

/**
 * A web API call failed: no connection, an unreadable reply, or an HTTP error status.
 */
class NetworkException : Exception()
