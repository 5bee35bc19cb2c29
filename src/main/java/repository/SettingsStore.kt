/*
 * Stores the signed-in user's id, token, names and email as string preferences, in an encrypted
 * file on API 23 and later and in a plain private file below that. isLoggedIn counts the user as
 * signed in only when both the UserId and AuthToken keys are present, whatever their values. Each
 * setter removes its key on null and otherwise writes it with apply, so the new value can be read
 * at once while the disk write happens later.
 */
package repository

import android.content.Context
import android.os.Build
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.sylelix.pullnsave.MainApplication

object SettingsStore {
    /**
     * Chosen once, when the object is first used; the two branches use different file names.
     */
    val prefs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val masterKey = MasterKey.Builder(MainApplication.appContext)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            MainApplication.appContext,
            "settings_vault.xml",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    } else {
        MainApplication.appContext.getSharedPreferences("settings.xml", Context.MODE_PRIVATE)
    }

    fun isLoggedIn() = prefs.contains("UserId") && prefs.contains("AuthToken")

    fun getAuthToken() = prefs.getString("AuthToken", null)
    fun getUserId() = prefs.getString("UserId", null)

    fun setAuthToken(value: String?) = if (value == null) {
        prefs.edit().remove("AuthToken").apply()
    } else {
        prefs.edit().putString("AuthToken", value).apply()
    }

    fun setEmail(value: String?) = if (value == null) {
        prefs.edit().remove("Email").apply()
    } else {
        prefs.edit().putString("Email", value).apply()
    }

    fun setFirstName(value: String?) = if (value == null) {
        prefs.edit().remove("FirstName").apply()
    } else {
        prefs.edit().putString("FirstName", value).apply()
    }

    fun setLastName(value: String?) = if (value == null) {
        prefs.edit().remove("LastName").apply()
    } else {
        prefs.edit().putString("LastName", value).apply()
    }

    fun setUserId(value: String?) = if (value == null) {
        prefs.edit().remove("UserId").apply()
    } else {
        prefs.edit().putString("UserId", value).apply()
    }

    /**
     * Property forms of the values above, as the screens and calls read and set them. Null means
     * not stored; setting null removes the key.
     */
    var authToken: String?
        @JvmName("authTokenValue") get() = getAuthToken()
        /**
         * JvmName is needed because the default JVM names getAuthToken and setAuthToken would
         * clash with the functions above.
         */
        @JvmName("authTokenValue") set(value) = setAuthToken(value)

    var userId: String?
        @JvmName("userIdValue") get() = getUserId()
        @JvmName("userIdValue") set(value) = setUserId(value)

    /**
     * Only the setter is renamed here: setFirstName exists as a function, but there is no
     * getFirstName to clash with the getter.
     */
    var firstName: String?
        get() = prefs.getString("FirstName", null)
        @JvmName("firstNameValue") set(value) = setFirstName(value)

    var lastName: String?
        get() = prefs.getString("LastName", null)
        @JvmName("lastNameValue") set(value) = setLastName(value)

    var email: String?
        get() = prefs.getString("Email", null)
        @JvmName("emailValue") set(value) = setEmail(value)
}
