/*
 * Signs a user in, adds one saved search to the stub server, and opens the saved-search thread as
 * a user would: launch activity, Messages tab, then the row carrying the thread's title. Tests tap
 * the thread's buttons by their visible text and wait for the stub's SavedSearch object to change.
 * Alternatively, they first empty the stub's saved searches so the server refuses and the error
 * sheet appears. After each test the user is signed out and the stub reseeded, which removes the
 * added search.
 */
package kz.dalbebex.savedsearch

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.albevo.message.R
import kz.albevo.message.conversation.presentation.savedsearch.SAVED_SEARCH_ERROR_FRAGMENT_TAG
import kz.dalbebex.AppStart
import kz.dalbebex.message.ChatScreens
import kz.dalbebex.stub.SavedSearchRoutes
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.stub.StubServer
import kz.dalbebex.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import com.google.android.material.bottomnavigation.BottomNavigationView
import kz.dalbebex.saveScreenshot

/**
 * In the saved-search thread, opened from its row in Messages, the user turns a saved search's notifications off
 * and extends them, and the server's saved search changes; a saved search the server no longer has
 * answers with an error, which the thread shows in its error sheet (SavedSearchErrorDialogFragment).
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SavedSearchThreadTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The stub's copy of the saved search; the tests read its notificationsEnabled and
     * extendedTimes after tapping, to see what the server received.
     */
    private val search = SearchRoutes.SavedSearch(1, "Продажа квартир", "1765700000", mapOf("params[catId]" to "1"))

    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed()
        // Added after seed(), since seeding resets the stub's saved-search list.
        SearchRoutes.savedSearches += search
        ChatScreens.signIn()
    }

    @After
    fun reseed() {
        ChatScreens.signOut()
        SearchRoutes.seed()
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly. It returns the
     * first match in child order, or null.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Opens the thread as the user does: from its row in the Messages tab. */
    private fun openThread(): ActivityScenario<Activity> {
        // The package's launch intent starts the same entry activity a user opens from the
        // launcher.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The use block closes the main screen once it has produced the thread's intent; that
        // intent becomes the value of opened.
        val opened = ActivityScenario.launch<Activity>(launch).use { main ->
            main.onActivity {
                it.findViewById<BottomNavigationView>(kz.dalbebex.R.id.activity_main_bottom_navigation_view).selectedItemId =
                    kz.dalbebex.R.id.bottom_navigation_menu_messages
            }
            // Climbs from the label through its parents to the first view with a click listener,
            // since the text itself may not be the clickable part. first throws if no ancestor has
            // one.
            val row = generateSequence(shown(main, "Сохранённые поиски")) { it.parent as? View }.first { it.hasOnClickListeners() }
            main.onActivity { saveScreenshot(it.window.decorView, "messages-saved-search-thread") }
            kz.dalbebex.tap(row)
            // The thread is started by the row's tap; waitFor polls until the shadow records that
            // intent, and it is then launched in its own scenario.
            waitFor(main) { shadowOf(it).nextStartedActivity }
        }
        return ActivityScenario.launch<Activity>(opened).also { scenario ->
            shown(scenario, "Отключить уведомления")
            scenario.onActivity { saveScreenshot(it.window.decorView, "saved-search-thread") }
        }
    }

    /**
     * waitFor retries the search until it finds the text, so callers always get a view back.
     */
    private fun shown(scenario: ActivityScenario<Activity>, text: String): View = waitFor(scenario) { find(it.window.decorView, text) }

    private fun tap(scenario: ActivityScenario<Activity>, text: String) = kz.dalbebex.tap(shown(scenario, text))

    @Test
    fun `notifications turned off and extended in the thread change the saved search`() {
        openThread().use { scenario ->
            tap(scenario, "Отключить уведомления")
            // The toggle request travels to the stub asynchronously, so the test idles until the
            // stub's flag has flipped.
            ChatScreens.idleUntil { !search.notificationsEnabled }
            assertFalse(search.notificationsEnabled)
            tap(scenario, "Продлить уведомления")
            // extendedTimes counts the extend requests the stub received; exactly one must arrive
            // per tap.
            ChatScreens.idleUntil { search.extendedTimes == 1 }
            assertEquals(1, search.extendedTimes)
        }
    }

    @Test
    fun `a saved search the server no longer has shows the error sheet`() {
        openThread().use { scenario ->
            SearchRoutes.savedSearches.clear()
            tap(scenario, "Отключить уведомления")
            val sheet = waitFor(scenario) {
                (it as FragmentActivity).supportFragmentManager.findFragmentByTag(SAVED_SEARCH_ERROR_FRAGMENT_TAG)?.view
            }
            // The error sheet's title must read this exact text.
            assertEquals("saved search not found", sheet.findViewById<TextView>(R.id.layout_saved_search_error_title).text.toString())
        }
    }

    @Test
    fun `a toggle the server refused does not send again when the thread shows it again`() {
        openThread().use { scenario ->
            SearchRoutes.savedSearches.clear()
            tap(scenario, "Отключить уведомления")
            val sheet = waitFor(scenario) {
                (it as FragmentActivity).supportFragmentManager.findFragmentByTag(SAVED_SEARCH_ERROR_FRAGMENT_TAG)?.view
            }
            kz.dalbebex.tap(sheet.findViewById(R.id.layout_saved_search_error_button))
            waitFor(scenario) {
                // The wait ends only once the sheet's fragment can no longer be found by its tag,
                // that is after the button dismissed it.
                if ((it as FragmentActivity).supportFragmentManager.findFragmentByTag(SAVED_SEARCH_ERROR_FRAGMENT_TAG) == null) true else null
            }
            // Counts the toggle requests the stub has recorded so far; sent is the count before
            // the new tap.
            val toggles = { StubServer.calls.count { it.path.endsWith("/v1/savedSearches/toggleNotifications.json") } }
            val sent = toggles()
            // A finger's touch on the toggle, which the list shows again after the refusal.
            kz.dalbebex.tap(shown(scenario, "Отключить уведомления"), 10f)
            // Twenty rounds of idling and 50 ms sleeps give a request about a second to be sent
            // before the count is compared; it must stay unchanged.
            repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
            assertEquals(sent, toggles())
        }
    }
}
