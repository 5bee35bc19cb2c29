package com.sylelix.pullnsave

import android.os.Looper
import androidx.fragment.app.Fragment
import com.sylelix.pullnsave.testing.FakeAndroidKeyStore
import com.sylelix.pullnsave.testing.WebApiStub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import repository.CreateAccountCoroutine
import repository.SettingsStore
import repository.WebApi
import java.util.UUID

/** Starts the app as the device would, against the web API stand-in, for the screen tests. */
object AppTestSupport {

    /** Installs the keystore stand-in, starts the stub, clears any session and launches MainActivity. */
    fun launch(): MainActivity {
        FakeAndroidKeyStore.install()
        WebApiStub.start()
        SettingsStore.setUserId(null)
        SettingsStore.setAuthToken(null)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    /** Creates a new account on the stub and stores it as the session, as a successful login does. */
    fun logIn(): String = runBlocking {
        val email = "${UUID.randomUUID()}@example.com"
        val created = WebApi.safeApiCall(CreateAccountCoroutine(email, "pw", "Ana", "Ruiz")) as WebApi.ApiResult.Complete
        SettingsStore.userId = created.response.id
        SettingsStore.authToken = created.response.authToken
        email
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun waitUntil(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    fun MainActivity.open(menuItem: Int) {
        binding.bottomNavigation.selectedItemId = menuItem
        idle()
    }

    val MainActivity.screen: Fragment? get() = supportFragmentManager.findFragmentById(R.id.fragment_container)
}
