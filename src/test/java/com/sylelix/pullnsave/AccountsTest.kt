/*
 * Runs the account flows in a Robolectric MainActivity against WebApiStub: registration checks and
 * account creation, login reached from registration and from the Profile list, and a 401 that ends
 * the session. Helpers fill a screen's binding inputs, click its button and wait; failures show in
 * a CustomDialogFragment that dialogMessage reads and closes. Login state is checked through
 * SettingsStore.
 */
package com.sylelix.pullnsave

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListAdapter
import com.sylelix.pullnsave.AppTestSupport.idle
import com.sylelix.pullnsave.AppTestSupport.open
import com.sylelix.pullnsave.AppTestSupport.screen
import com.sylelix.pullnsave.AppTestSupport.waitUntil
import com.sylelix.pullnsave.testing.WebApiStub
import dialog.CustomDialogFragment
import garage.GarageFragment
import login.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.runBlocking
import repository.SettingsStore
import repository.WebApi
import repository.getVehiclesInGarageCoroutine
import ui.registration.RegistrationFragment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AccountsTest {

    private val MainActivity.dialog get() = supportFragmentManager.findFragmentByTag("CUSTOM_DIALOG_FRAGMENT") as CustomDialogFragment?

    /** Waits for the error dialog, returns its message and closes it with its button. */
    private fun MainActivity.dialogMessage(): String {
        // The fragment can be found by its tag before its view exists, so the wait is on the view.
        waitUntil("the dialog") { dialog?.view != null }
        val view = dialog!!.requireView()
        val message = view.findViewById<TextView>(R.id.text_message).text.toString()
        view.findViewById<View>(R.id.cta_primary).performClick()
        // Letting the dismissal finish matters: otherwise a following register call would find the
        // old dialog and return at once.
        idle()
        return message
    }

    private fun MainActivity.register(vararg fields: String): String? {
        val binding = (screen as RegistrationFragment).binding!!
        // Fields go to email, first name, last name, password and verify in that order; zip stops
        // at the shorter list, so passing fewer leaves later inputs unchanged.
        listOf(binding.textInputEmail, binding.textInputFirstName, binding.textInputLastName,
            binding.textInputPassword, binding.textInputPasswordVerify).zip(fields).forEach { (input, text) -> input.setText(text) }
        binding.ctaRegister.performClick()
        waitUntil("the web API's answer") { dialog != null || screen !is RegistrationFragment }
        // Null means the screen moved on without a dialog.
        return if (dialog != null) dialogMessage() else null
    }

    private fun MainActivity.logInWith(email: String, password: String) {
        val binding = (screen as LoginFragment).binding!!
        binding.textInputEmail.setText(email)
        binding.textInputPassword.setText(password)
        binding.ctaLogin.performClick()
        // Does not wait for the server's answer; callers wait through dialogMessage or waitUntil.
        idle()
    }

    @Test
    fun registrationChecksComeInOrderEachWithItsDialogThenAGoodFormCreatesTheAccountAndShowsGarage() {
        val activity = AppTestSupport.launch()
        activity.open(R.id.menu_item_garage)
        // Each row breaks exactly one rule, and each must show its own message and leave the
        // registration screen open.
        val checks = listOf(
            arrayOf("not-an-email", "Ana", "Ruiz", "pw", "pw") to R.string.registration_fragment_error_dialog_message_invalid_email,
            arrayOf("ana@example.com", "Ana", " ", "pw", "pw") to R.string.registration_fragment_error_dialog_message_invalid_name,
            arrayOf("ana@example.com", "Ana", "Ruiz", "pw", "") to R.string.registration_fragment_error_dialog_message_missing_password,
            arrayOf("ana@example.com", "Ana", "Ruiz", "pw", "px") to R.string.registration_fragment_error_dialog_message_password_mismatch,
            // The account exists already: the web API refuses it.
            arrayOf("sam@example.com", "Sam", "Ortiz", "pw", "pw") to R.string.registration_fragment_error_dialog_message_network_error
        )
        for ((fields, message) in checks) {
            assertEquals(activity.getString(message), activity.register(*fields))
            assertTrue(activity.screen is RegistrationFragment)
        }

        // A random address makes the account new on every run, so the stub does not refuse it as
        // existing.
        val email = "${UUID.randomUUID()}@example.com"
        assertEquals(null, activity.register(email, "Ana", "Ruiz", "pw", "pw"))
        assertTrue(activity.screen is GarageFragment)
        assertTrue(SettingsStore.isLoggedIn())
        assertEquals(email, SettingsStore.email)
    }

    @Test
    fun loginFromRegistrationRefusesAWrongPasswordAndAcceptsTheRightOne() {
        val activity = AppTestSupport.launch()
        // Logged out, the garage tab shows the registration screen, whose login link leads to
        // LoginFragment.
        activity.open(R.id.menu_item_garage)
        (activity.screen as RegistrationFragment).binding!!.textCtaLogin.performClick()
        idle()

        activity.logInWith("sam@example.com", "wrong")
        assertEquals(activity.getString(R.string.login_fragment_error_dialog_message_invalid_credentials), activity.dialogMessage())
        assertFalse(SettingsStore.isLoggedIn())

        activity.logInWith("sam@example.com", "wrench-42")
        waitUntil("the garage") { activity.screen is GarageFragment }
        assertEquals("Sam", SettingsStore.firstName)
    }

    @Test
    fun profileOpensLoginAndADeadServerGivesTheNetworkDialog() {
        val activity = AppTestSupport.launch()
        activity.open(R.id.menu_item_profile)
        // Position 0 is the login entry, the first item ProfileFragment lists.
        val list = activity.screen!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        (list.findViewHolderForAdapterPosition(0) as ListAdapter.ItemViewHolder).binding.textItem.performClick()
        idle()
        assertTrue(activity.screen is LoginFragment)

        // down is shared state, so finally restores it even when an assertion fails and keeps
        // later tests off a dead server.
        WebApiStub.down = true
        try {
            activity.logInWith("sam@example.com", "wrench-42")
            assertEquals(activity.getString(R.string.login_fragment_error_dialog_message_network_error), activity.dialogMessage())
        } finally {
            WebApiStub.down = false
        }
        assertFalse(SettingsStore.isLoggedIn())
    }

    @Test
    fun a401FromAnyCallClearsTheSessionSoGarageAsksToRegisterAgain() {
        val activity = AppTestSupport.launch()
        // The session exists before the garage is opened, so the tab shows GarageFragment.
        AppTestSupport.logIn()
        activity.open(R.id.menu_item_garage)
        assertTrue(activity.screen is GarageFragment)

        // With a stale token the call answers 401, and that answer alone must clear the session,
        // so the garage falls back to registration.
        SettingsStore.authToken = "expired"
        val result = runBlocking { WebApi.safeApiCall { getVehiclesInGarageCoroutine() } }
        assertEquals(WebApi.ApiResult.HttpError(401), result)
        assertFalse(SettingsStore.isLoggedIn())
        activity.open(R.id.menu_item_garage)
        assertTrue(activity.screen is RegistrationFragment)
    }
}
