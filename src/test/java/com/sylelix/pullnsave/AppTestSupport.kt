package com.sylelix.pullnsave

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.fitment.FitmentVehicleListFragment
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

    fun View.texts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    val MainActivity.texts get() = screen!!.requireView().texts()

    /** Taps the shown row or button whose text is [text] on the current screen, scrolling its list as a finger would. */
    fun MainActivity.tap(text: String) {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        val root = screen!!.requireView()
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)
        var view = find(root)
        while (view == null && list != null && list.canScrollVertically(1)) {
            list.scrollBy(0, list.height / 2)
            view = find(root)
        }
        var target: View = view ?: throw AssertionError("no '$text' in $texts")
        while (!target.isClickable) target = target.parent as View
        target.performClick()
        idle()
    }

    /** Vehicles section: make, model, first year, last year, then the inventory list. */
    fun MainActivity.openVehicleList(make: String, model: String, from: Int, to: Int) {
        open(R.id.menu_item_vehicles)
        listOf(make, model, "$from", "$to").forEach { tap(it) }
        waitUntil("the vehicle list") { screen is FitmentVehicleListFragment }
    }
}
