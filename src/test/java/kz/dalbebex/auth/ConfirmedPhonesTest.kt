/*
 * Tests removing a phone from end to end. start resets the stub, gives the seeded user a second
 * phone and signs in. The test then opens settings, taps the phones card, captures the
 * confirmed-phones intent that settings starts and launches it on its own. In the list, the row
 * whose number ends in the second phone's digits has its remove option tapped. The dialog's
 * positive button confirms the removal, and the stub's phone list is checked at the end.
 * AuthRoutes.reset in start and in restore keeps the added phone out of other tests.
 */
package kz.dalbebex.auth

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.phone_confirmation.R
import kz.dalbebex.AppStart
import kz.dalbebex.settings.presentation.SettingsActivity
import kz.dalbebex.settings.presentation.SettingsRouter
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.waitFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import kz.dalbebex.tap

/**
 * Settings' phones card opens the confirmed phones; removing the second phone there,
 * confirmed in the dialog, removes it on the server and leaves the main one.
 */
@RunWith(AndroidJUnit4::class)
class ConfirmedPhonesTest {

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset()
        // The phone is added after reset and before login, so the user has two phones when the
        // list loads.
        AuthRoutes.users.getValue("+77011234567").phones.add("+77017654321")
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
    }

    /** The server's users go back to their seed for the tests after this one. */
    @After
    fun restore() = AuthRoutes.reset()

    /** The option ("remove") of the list row showing [digits] in its number. */
    private fun optionOf(activity: Activity, digits: String): View? {
        // Only rows the RecyclerView has attached are searched. Each number is stripped to its
        // digits before endsWith is checked, so the spacing or punctuation used to show the number
        // does not matter.
        val list = activity.findViewById<RecyclerView>(R.id.activity_confirmed_phones_recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView?>(R.id.layout_item_confirmed_phones_number)?.text?.filter(Char::isDigit)?.endsWith(digits) == true }
            ?.findViewById(R.id.layout_item_confirmed_phones_option_title)
    }

    @Test
    fun `a second phone removed from the list is removed on the server`() {
        val settingsIntent = get<SettingsRouter>(SettingsRouter::class.java).createIntent(ApplicationProvider.getApplicationContext())
        val phonesIntent = ActivityScenario.launch<SettingsActivity>(settingsIntent).use { scenario ->
            tap(waitFor(scenario) { it.findViewById<View?>(kz.dalbebex.R.id.fragment_settings_phones_card_view)?.takeIf(View::isShown) })
            // nextStartedActivity is the screen settings started from the phones card; settings is
            // closed, and the list is launched from that intent.
            waitFor(scenario) { shadowOf(it).nextStartedActivity }
        }
        ActivityScenario.launch<FragmentActivity>(phonesIntent).use { scenario ->
            tap(waitFor(scenario) { optionOf(it, "7017654321") })
            // The confirm dialog lives in a fragment, so its positive button is looked for in each
            // fragment's view until one holds it.
            tap(waitFor(scenario) { a -> a.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<View>(kz.albevo.kolesadesign.R.id.confirm_dialog_positive) } })
            // The wait ends only when the main number's row is present and the removed number's
            // row is gone, so a list that is still refreshing does not end it early.
            waitFor(scenario) { optionOf(it, "7011234567")?.takeIf { _ -> optionOf(it, "7017654321") == null } }
        }
        // The server's list for the user now holds just the main number.
        assertEquals(listOf("+77011234567"), AuthRoutes.users.getValue("+77011234567").phones)
    }
}
