// Host side of the README's run command (not a stand-in and not a test): Robolectric plays the
// device. It starts the web API stand-in, installs the keystore stand-in, sets a device location,
// launches MainActivity, opens each bottom-navigation section and prints what its first screen
// shows; where Robolectric's native graphics run, it saves a PNG of each under target/screens/.
package com.sylelix.pullnsave.testing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sylelix.pullnsave.MainActivity
import com.google.android.material.textfield.TextInputLayout
import com.sylelix.pullnsave.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Annotated as a JUnit test so that Robolectric plays the device, though it checks nothing and
 * only prints what each section shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {

    @Test
    fun run() {
        FakeAndroidKeyStore.install()
        println("Web API stand-in: " + WebApiStub.start())
        val locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.7684; longitude = -86.1581; accuracy = 5f; time = System.currentTimeMillis()
        })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sections = listOf(
            "Fitment" to R.id.menu_item_fitment, "Garage" to R.id.menu_item_garage,
            "Loyalty" to R.id.menu_item_loyalty, "Vehicles" to R.id.menu_item_vehicles,
            "Profile" to R.id.menu_item_profile
        )
        for ((name, id) in sections) {
            activity.binding.bottomNavigation.selectedItemId = id
            shadowOf(Looper.getMainLooper()).idle()
            val header = activity.binding.headerLabel.takeIf { it.visibility == View.VISIBLE }?.text ?: "(logo)"
            println("== $name | header: $header")
            texts(activity.findViewById(R.id.fragment_container)).forEach { println("   $it") }
            save(activity.window.decorView.rootView, name)
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextInputLayout -> listOfNotNull(view.hint?.let { "[$it]" })
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.let { "[$it]" })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Measures at least 480 by 800 pixels and catches every Throwable, so where native graphics do
     * not run it prints a note instead of failing.
     */
    private fun save(root: View, name: String) = try {
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width.coerceAtLeast(480), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height.coerceAtLeast(800), View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        val bitmap = Bitmap.createBitmap(root.measuredWidth, root.measuredHeight, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/${name.lowercase()}.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   PNG: ${file.path}")
    } catch (e: Throwable) {
        println("   (no PNG: ${e.javaClass.simpleName}: ${e.message})")
    }
}
