/*
 * Drives MainActivity under Robolectric through its bottom-navigation items and checks which
 * fragment each one shows, before and after AppTestSupport.logIn. The first test visits every
 * item, goes into deeper screens, then uses the back dispatcher or a section switch and checks the
 * result with assertCleanFirstScreen. The second test shows a CustomDialogFragment over a vehicles
 * screen and checks where pressing its primary button leaves the activity.
 */
package com.sylelix.pullnsave

import androidx.fragment.app.Fragment
import app.fitment.FitmentMakeFragment
import app.loyalty.LoyaltyFragment
import app.ui.vehicles.VehicleMakeFragment
import com.sylelix.pullnsave.AppTestSupport.idle
import com.sylelix.pullnsave.AppTestSupport.open
import com.sylelix.pullnsave.AppTestSupport.screen
import com.sylelix.pullnsave.AppTestSupport.tap
import dialog.CustomDialogFragment
import garage.GarageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import profile.ProfileFragment
import ui.registration.RegistrationFragment
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun eachSectionShowsItsFirstScreenAndAccountSectionsAskToRegisterFirst() {
        val activity = AppTestSupport.launch()
        // Before logIn, the garage and loyalty items both show RegistrationFragment, while
        // vehicles, profile and fitment show their own first screens.
        val expected = listOf(
            R.id.menu_item_garage to RegistrationFragment::class, R.id.menu_item_loyalty to RegistrationFragment::class,
            R.id.menu_item_vehicles to VehicleMakeFragment::class, R.id.menu_item_profile to ProfileFragment::class,
            R.id.menu_item_fitment to FitmentMakeFragment::class
        )
        for ((item, screen) in expected) {
            activity.open(item)
            assertEquals(screen, activity.screen!!::class)
        }
        assertTrue(activity.binding.headerLogo.isShown)

        // After logIn, the same two items reach GarageFragment and LoyaltyFragment instead of the
        // registration screen.
        AppTestSupport.logIn()
        activity.open(R.id.menu_item_garage)
        assertEquals(GarageFragment::class, activity.screen!!::class)
        activity.open(R.id.menu_item_loyalty)
        assertEquals(LoyaltyFragment::class, activity.screen!!::class)

        // Back to a section's first screen clears the header the screen above it set.
        activity.open(R.id.menu_item_fitment)
        // The back press below undoes what tapping this make opened, so the make list must be left
        // with no back-stack entry and no header buttons.
        activity.tap("Toyota")
        activity.onBackPressedDispatcher.onBackPressed()
        // idle() lets the back press's work settle before the checks read the screen and header.
        idle()
        activity.assertCleanFirstScreen(FitmentMakeFragment::class)
        // A switch from a deep screen leaves none of the other section's screens to go back to.
        activity.open(R.id.menu_item_vehicles)
        // Three taps (make, model, year) go three screens into the vehicles section before
        // switching away.
        listOf("Ford", "F-150", "2005").forEach { activity.tap(it) }
        activity.open(R.id.menu_item_garage)
        activity.assertCleanFirstScreen(GarageFragment::class)
        // With the garage screen alone on the stack, back finishes the activity rather than
        // returning to a vehicles screen.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /** The section's first screen alone on the back stack, under the logo and no header button. */
    private fun MainActivity.assertCleanFirstScreen(first: KClass<out Fragment>) {
        assertEquals(first, screen!!::class)
        // A count of 0 means back from here has no fragment to return to.
        assertEquals(0, supportFragmentManager.backStackEntryCount)
        assertTrue(binding.headerLogo.isShown)
        // All three header buttons must be hidden, compared in the order back, sort,
        // add-to-garage.
        assertEquals(listOf(false, false, false), listOf(binding.headerBackCta, binding.headerSortCta, binding.headerAddToGarageCta).map { it.isShown })
    }

    @Test
    fun dialogButtonReachesOnResultWhichClosesItAndOpensTheAskedSection() {
        val activity = AppTestSupport.launch()
        activity.open(R.id.menu_item_vehicles)
        listOf("Ford", "F-150").forEach { activity.tap(it) }
        // The title, message and button are the fitment error dialog's strings; the last argument,
        // 1, is what the checks below expect to send the button to the fitment section.
        CustomDialogFragment.show(activity.supportFragmentManager, R.string.fitment_fragment_error_dialog_title,
            R.string.fitment_fragment_error_dialog_message, R.string.fitment_fragment_error_dialog_cta, 1)
        idle()
        // The cast fails the test if the fragment under the tag is not a CustomDialogFragment.
        val dialog = activity.supportFragmentManager.findFragmentByTag("CUSTOM_DIALOG_FRAGMENT") as CustomDialogFragment
        dialog.requireView().findViewById<android.view.View>(R.id.cta_primary).performClick()
        idle()
        // Null means the click removed the dialog from the fragment manager, not just hid it.
        assertNull(activity.supportFragmentManager.findFragmentByTag("CUSTOM_DIALOG_FRAGMENT"))
        // The make and model screens opened under vehicles are gone too, so fitment's make screen
        // stands alone on the back stack.
        activity.assertCleanFirstScreen(FitmentMakeFragment::class)
    }
}
