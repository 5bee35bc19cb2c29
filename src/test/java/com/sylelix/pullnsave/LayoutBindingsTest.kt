package com.sylelix.pullnsave

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewbinding.ViewBinding
import app.binding.garage.GarageItemBinding
import app.binding.vehicle.VehicleItemBinding
import bindings.YardLocationItemBinding
import com.makeramen.roundedimageview.RoundedImageView
import com.sylelix.pullnsave.databinding.FitmentVehicleListBinding
import com.sylelix.pullnsave.databinding.FragmentCustomDialogBinding
import com.sylelix.pullnsave.databinding.FragmentLoyaltyBinding
import com.sylelix.pullnsave.databinding.FragmentRegistrationBinding
import com.sylelix.pullnsave.databinding.FragmentStoreLocationBinding
import com.sylelix.pullnsave.databinding.FragmentYardSelectionDialogBinding
import com.sylelix.pullnsave.databinding.ViewListItemBinding
import com.sylelix.pullnsave.databinding.ViewStoreLocationItemBinding
import databinding.ActivityMainBinding
import databinding.LoginBinding
import databinding.VehicleFragmentBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Layouts need no app start-up, so the plain Application stands in for the manifest's.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutBindingsTest {
    private val context: Context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_App)

    // <fragment> tags (the maps) become plain views here: only the layouts' own views are checked.
    private val inflater = LayoutInflater.from(context).cloneInContext(context).apply {
        factory2 = object : LayoutInflater.Factory2 {
            override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet) =
                if (name == "fragment") View(context, attrs) else null
            override fun onCreateView(name: String, context: Context, attrs: AttributeSet) =
                onCreateView(null, name, context, attrs)
        }
    }

    /** Each binding's bind() throws naming the first view its layout lacks. */
    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        val bindings: List<() -> ViewBinding> = listOf(
            { ActivityMainBinding.inflate(inflater) },
            { FitmentVehicleListBinding.inflate(inflater, null) },
            { VehicleFragmentBinding.inflate(inflater) },
            { LoginBinding.inflate(inflater) },
            { FragmentLoyaltyBinding.inflate(inflater) },
            { FragmentRegistrationBinding.inflate(inflater) },
            { FragmentYardSelectionDialogBinding.inflate(inflater) },
            { FragmentCustomDialogBinding.inflate(inflater) },
            { FragmentStoreLocationBinding.inflate(inflater) },
            { ViewStoreLocationItemBinding.inflate(inflater) },
            { GarageItemBinding.inflate(inflater) },
            { VehicleItemBinding.inflate(inflater) },
            { ViewListItemBinding.inflate(inflater) },
            { YardLocationItemBinding.inflate(inflater) },
        )
        bindings.forEach { assertNotNull(it().root) }

        // Looked up without a binding: the maps and the image pager's page.
        assertNotNull(FragmentStoreLocationBinding.inflate(inflater).root.findViewById(R.id.map_fragment))
        assertNotNull(inflater.inflate(R.layout.fragment_vehicle_location, null).findViewById(R.id.vehicle_map_fragment))
        assertTrue(inflater.inflate(R.layout.view_pager_item_container, null).findViewById<View>(R.id.imageSlide) is RoundedImageView)

        val menu = ActivityMainBinding.inflate(inflater).bottomNavigation.menu
        val sections = listOf(R.id.menu_item_fitment, R.id.menu_item_garage, R.id.menu_item_loyalty,
            R.id.menu_item_vehicles, R.id.menu_item_profile)
        assertEquals(sections, (0 until menu.size()).map { menu.getItem(it).itemId })
    }

    /** The hidden sets put the dialog box below the screen, the shown sets centre it. */
    @Test
    fun dialogConstraintSetsMoveTheBoxInFromBelow() {
        val custom = FragmentCustomDialogBinding.inflate(inflater).root
        val yards = FragmentYardSelectionDialogBinding.inflate(inflater).root
        listOf(custom to R.xml.constraint_set_dialog_hidden, yards to R.xml.constraint_set_yard_location_filter_dialog_hidden,
            custom to R.xml.constraint_set_dialog_shown, yards to R.xml.constraint_set_yard_location_filter_dialog_shown,
        ).forEachIndexed { i, (root, xml) ->
            ConstraintSet().apply { load(context, xml) }.applyTo(root)
            val params = root.findViewById<ViewGroup>(R.id.layout_dialog).layoutParams as ConstraintLayout.LayoutParams
            assertEquals(if (i < 2) ConstraintLayout.LayoutParams.PARENT_ID else ConstraintLayout.LayoutParams.UNSET, params.topToBottom)
            assertEquals(if (i < 2) ConstraintLayout.LayoutParams.UNSET else ConstraintLayout.LayoutParams.PARENT_ID, params.topToTop)
        }
    }
}
