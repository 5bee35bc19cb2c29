package app.adapter

import android.util.Base64

/**
 * Decodes a log's public key, given as Base64 text in the log list, to its DER bytes.
 * Malformed Base64 throws IllegalArgumentException.
 */
fun String.decodeKey(): ByteArray = Base64.decode(this, Base64.DEFAULT)
