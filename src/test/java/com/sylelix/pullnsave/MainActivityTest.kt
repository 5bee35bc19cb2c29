package com.sylelix.pullnsave

import app.fitment.FitmentMakeFragment
import app.loyalty.LoyaltyFragment
import app.ui.vehicles.VehicleMakeFragment
import com.sylelix.pullnsave.AppTestSupport.idle
import com.sylelix.pullnsave.AppTestSupport.open
import com.sylelix.pullnsave.AppTestSupport.screen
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

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun eachSectionShowsItsFirstScreenAndAccountSectionsAskToRegisterFirst() {
        val activity = AppTestSupport.launch()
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

        AppTestSupport.logIn()
        activity.open(R.id.menu_item_garage)
        assertEquals(GarageFragment::class, activity.screen!!::class)
        activity.open(R.id.menu_item_loyalty)
        assertEquals(LoyaltyFragment::class, activity.screen!!::class)
    }

    @Test
    fun dialogButtonReachesOnResultWhichClosesItAndOpensTheAskedSection() {
        val activity = AppTestSupport.launch()
        activity.open(R.id.menu_item_profile)
        CustomDialogFragment.show(activity.supportFragmentManager, R.string.fitment_fragment_error_dialog_title,
            R.string.fitment_fragment_error_dialog_message, R.string.fitment_fragment_error_dialog_cta, 2)
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("CUSTOM_DIALOG_FRAGMENT") as CustomDialogFragment
        dialog.requireView().findViewById<android.view.View>(R.id.cta_primary).performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("CUSTOM_DIALOG_FRAGMENT"))
        assertEquals(VehicleMakeFragment::class, activity.screen!!::class)
    }
}
