/*
 * Marks the app as past its first run and writes a credential straight into storage, so the main
 * screen opens signed in without a login request. It also forces chat thread 1 on the stub server
 * to have two unread messages and keeps its old count, which the test puts back afterwards. The
 * test counts threads with unread messages on the server and opens the main activity. It then
 * waits for the badge text view under the Messages tab to be shown with a non-zero width and
 * expects its text to equal that count. Every access to MessageRoutes.threads here holds the
 * MessageRoutes lock.
 */
package kz.dalbebex.stub

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.domain.FirstLaunchRepository
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.all
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.saveScreenshot
import kz.dalbebex.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The main screen's Messages tab carries a badge with the number of threads that have
 * unread messages, which the app asks the chat host for (getAllThreads with limit 0).
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UnreadBadgeTest {

    @Before
    fun start() {
        AppStart.run()
        // Without this flag the launch could be treated as a first run instead of opening the main
        // tabs.
        GlobalContext.get().get<FirstLaunchRepository>().setNotFirstRun()
        GlobalContext.get().get<CredentialStorage>().write(Credential(1L, "token-1"))
        // A thread with unread messages, whatever earlier tests read (opening a chat marks it read).
        unreadBefore = synchronized(MessageRoutes) { MessageRoutes.threads.getValue(1L).run { unreadCount.also { unreadCount = 2 } } }
    }

    /**
     * Thread 1's unread count before start changed it; signOut writes it back.
     */
    private var unreadBefore = 0

    @After
    fun signOut() {
        // Clearing the credential leaves later tests signed out.
        GlobalContext.get().get<CredentialStorage>().clear()
        // getValue throws if thread 1 is missing, which fails the teardown instead of skipping the
        // restore silently.
        synchronized(MessageRoutes) { MessageRoutes.threads.getValue(1L).unreadCount = unreadBefore }
    }

    @Test
    fun `the Messages tab shows how many threads have unread messages`() {
        // Counts threads, not messages: thread 1 with 2 unread plus one other unread thread gives
        // "2". The count is at least 1 because of start.
        val unread = synchronized(MessageRoutes) { MessageRoutes.threads.values.count { it.unreadCount > 0 } }
        ActivityScenario.launch<ActivityMain>(MainActivityRouter().createIntent(RuntimeEnvironment.getApplication())).use { scenario ->
            val badge = waitFor(scenario) { main ->
                main.findViewById<View>(R.id.bottom_navigation_menu_messages)?.all()?.filterIsInstance<TextView>()
                    ?.firstOrNull { it.id == R.id.layout_bottom_navigation_view_badge_text_view && it.isShown && it.width > 0 }
            }
            assertEquals("$unread", badge.text.toString())
            scenario.onActivity { saveScreenshot(it.window.decorView, "messages-unread-badge") }
        }
    }
}
