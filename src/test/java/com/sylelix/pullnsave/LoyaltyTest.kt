/*
 * Tests linking a loyalty account by phone number: sending a code, verifying it, and showing
 * balances. The Before method launches, logs in, clears the "LoyaltyConnected" preference and
 * opens the Loyalty tab, and the After method clears the preference again. sendCode captures
 * System.out while the request is answered, because the stub prints the code there, and a regex
 * reads the code back. Each step waits for the loading indicator to hide before dialogs or layouts
 * are checked.
 */
package com.sylelix.pullnsave

import android.widget.TextView
import app.loyalty.LoyaltyFragment
import com.sylelix.pullnsave.AppTestSupport.idle
import com.sylelix.pullnsave.AppTestSupport.open
import com.sylelix.pullnsave.AppTestSupport.screen
import com.sylelix.pullnsave.AppTestSupport.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.SettingsStore
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class LoyaltyTest {

    /**
     * Set by the Before method before any test runs.
     */
    private lateinit var activity: MainActivity

    @Before
    fun openLoyaltyLoggedIn() {
        activity = AppTestSupport.launch()
        AppTestSupport.logIn()
        // The flag belongs to the device, not the account: start each test not yet connected.
        SettingsStore.prefs.edit().remove("LoyaltyConnected").commit()
        activity.open(R.id.menu_item_loyalty)
    }

    @After
    fun forgetTheConnection() {
        SettingsStore.prefs.edit().remove("LoyaltyConnected").commit()
    }

    /**
     * Resolves the current fragment on each access, so after switching tabs it returns the new
     * LoyaltyFragment.
     */
    private val loyalty get() = activity.screen as LoyaltyFragment

    /**
     * Uses view rather than requireView, so a dialog without a view yields null instead of
     * throwing.
     */
    private fun dialogTitle(): String? = activity.supportFragmentManager.findFragmentByTag("CUSTOM_DIALOG_FRAGMENT")
        ?.view?.findViewById<TextView>(R.id.text_title)?.text?.toString()

    /** Waits for a dialog, closes it through its button and returns its title. */
    private fun closeDialog(): String {
        // Waits because the dialog is shown only after the network answer, then asserts it is
        // really gone after the click.
        waitUntil("a dialog") { dialogTitle() != null }
        val title = dialogTitle()!!
        activity.supportFragmentManager.findFragmentByTag("CUSTOM_DIALOG_FRAGMENT")!!
            .requireView().findViewById<android.view.View>(R.id.cta_primary).performClick()
        idle()
        assertNull(dialogTitle())
        return title
    }

    /** Types [phone] and taps send; returns what the stub printed while it answered. */
    private fun sendCode(phone: String): String {
        val printed = ByteArrayOutputStream()
        val out = System.out
        // Autoflush is on so each printed line reaches the buffer at once; the finally puts the
        // real System.out back even when the wait times out.
        System.setOut(PrintStream(printed, true))
        try {
            loyalty.binding!!.cellNumberInput.setText(phone)
            loyalty.binding!!.ctaSendCode.performClick()
            waitUntil("the send answer") { !loyalty.binding!!.loadingIndicator.isShown }
        } finally {
            System.setOut(out)
        }
        return printed.toString()
    }

    private fun verify(code: String) {
        loyalty.binding!!.codeInput.setText(code)
        loyalty.binding!!.ctaCodeVerify.performClick()
        waitUntil("the verify answer") { !loyalty.binding!!.loadingIndicator.isShown }
    }

    @Test
    fun aBadNumberAndAnUnknownNumberEachGiveTheirDialog() {
        assertTrue(loyalty.binding!!.layoutNotConnected.isShown)
        // A number one digit short gets the invalid-number dialog, and a well-formed number with
        // no account gets the no-account dialog.
        sendCode("602-555-014")
        assertEquals(activity.getString(R.string.loyalty_fragment_invalid_cell_number_dialog_title), closeDialog())
        sendCode("(520) 555-0000")
        assertEquals(activity.getString(R.string.loyalty_fragment_no_loyalty_account_dialog_title), closeDialog())
        assertTrue(loyalty.binding!!.layoutNotConnected.isShown)
        assertFalse(SettingsStore.prefs.getBoolean("LoyaltyConnected", false))
    }

    @Test
    fun theSentCodeConnectsAndShowsTheBalancesNowAndOnTheNextVisit() {
        val printed = sendCode("(602) 555-0142")
        // The stub prints the code against the digits-only form of the number, so the punctuation
        // in the input is stripped before sending.
        val code = Regex("loyalty code for 6025550142 is (\\S+)").find(printed)!!.groupValues[1]
        assertNull(dialogTitle())
        assertTrue(loyalty.binding!!.layoutNotConnected.isShown)

        // The right code with a digit appended is refused, and the connected layout stays hidden.
        verify(code + "9")
        assertEquals(activity.getString(R.string.loyalty_fragment_unable_to_verify_code_dialog_title), closeDialog())
        assertFalse(loyalty.binding!!.layoutConnected.isShown)

        verify(code)
        waitUntil("the balances") { loyalty.binding!!.layoutConnected.isShown }
        val shown = { with(loyalty.binding!!) { listOf(textPointsBalanceValue, textCashbackValue, textAnnualPointsValue).map { it.text.toString() } } }
        assertEquals(listOf("1250.00", "12.50", "3400.00"), shown())
        assertFalse(loyalty.binding!!.layoutNotConnected.isShown)

        // After leaving the tab and coming back, the connection is kept and the same balances show
        // without any dialog.
        activity.open(R.id.menu_item_profile)
        activity.open(R.id.menu_item_loyalty)
        waitUntil("the balances again") { loyalty.binding!!.layoutConnected.isShown }
        assertEquals(listOf("1250.00", "12.50", "3400.00"), shown())
        assertNull(dialogTitle())
    }
}
