/*
 * Launches the app's launcher activity signed in as user 1 and switches the bottom navigation to
 * Messages. It then waits until every stored thread's name, last text and, when above zero, unread
 * count appear among the screen's texts.
 */
package kz.dalbebex.message

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import com.google.android.material.bottomnavigation.BottomNavigationView

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.stub.MessageRoutes

import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The Messages tab of the main screen (opened from the launcher) shows the signed-in
 * user's threads the chat host stores, each with its last message and its unread count.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class ConversationListScreenTest {

    @Before
    fun start() {
        AppStart.run()
        // Writes user 1's credential; the @After clears it so later tests start signed out.
        ChatScreens.signIn()
    }

    @After
    fun signOut() {
        ChatScreens.signOut()
    }

    @Test
    fun `the Messages tab lists the stored threads with their unread counts`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // requireNotNull fails at once if the package declares no launcher activity.
        val launch = requireNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName))
        ActivityScenario.launch<Activity>(launch).use { scenario ->
            scenario.onActivity { activity ->
                activity.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view)
                    .selectedItemId = R.id.bottom_navigation_menu_messages
            }
            // A thread with unreadCount 3 adds "3". containsAll ignores order and repeats, so such
            // a count is met by any "3" anywhere on the screen.
            val expected = MessageRoutes.threads.values.flatMap { thread ->
                listOf(thread.otherName, thread.lastText) + if (thread.unreadCount > 0) listOf("${thread.unreadCount}") else emptyList()
            }
            ChatScreens.assertShows(scenario) { it.containsAll(expected) }
        }
    }
}
