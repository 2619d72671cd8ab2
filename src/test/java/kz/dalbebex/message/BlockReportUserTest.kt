/*
 * Opens thread 2 through the conversation router and, from the toolbar menu, first reports and
 * then blocks the other member. After each step it checks what the stub chat host recorded. The
 * choose helper taps the menu button, checks both item titles, fires the chosen item and confirms
 * the dialog that follows. Complaints and blocks land in lists shared on MessageRoutes, so the
 * @After step empties them and resets the thread's blacklistStatus under the same lock that
 * ThreadOneState.restore takes.
 */
package kz.dalbebex.message

import kz.dalbebex.tap

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.message.R
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.dalbebex.AppStart
import kz.dalbebex.stub.MessageRoutes

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/**
 * From the chat's menu the user reports the other member of the thread (the server stores
 * a complaint about that user) and blocks them (the server blacklists them for the thread).
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class BlockReportUserTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * getValue throws if the stub holds no thread 2. The same object supplies otherId and
     * blacklistStatus, and restore writes blacklistStatus back.
     */
    private val thread = MessageRoutes.threads.getValue(2L)

    @Before
    fun start() {
        AppStart.run()
    }

    /**
     * Each wait below ends on its list becoming non-empty, so both lists must start empty for the
     * next test.
     */
    @After
    fun restore() = synchronized(MessageRoutes) {
        thread.blacklistStatus = 0
        MessageRoutes.blacklist.clear()
        MessageRoutes.complaints.clear()
    }

    /** Taps the menu button, the menu's [item], then OK in the confirmation. */
    private fun choose(scenario: ActivityScenario<Activity>, item: Int) {
        scenario.onActivity { tap(it.findViewById<View>(R.id.conversation_toolbar_menu_image_view)) }
        // Robolectric keeps the popup menu shown last, so this read must follow the tap above.
        val menu: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        // The menu names its actions; the dialog after it asks the question.
        assertEquals(listOf("Пожаловаться", "Заблокировать"), listOf(R.id.action_report_user, R.id.action_block_user).map { menu.menu.findItem(it).title.toString() })
        // Calls the listener the screen set on the popup, as a tap on that item would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        // idleUntil gives up quietly after 10 s; the cast on the next line then fails if no dialog
        // showed.
        ChatScreens.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
    }

    @Test
    fun `the other member is reported and blocked from the chat menu`() {
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 2L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.assertShows(scenario) { "Спасибо, договорились" in it }

            choose(scenario, R.id.action_report_user)
            // Waits at most 10 s. The assert then needs exactly one entry, so a second complaint
            // from the same confirmation would fail it.
            ChatScreens.idleUntil { MessageRoutes.complaints.isNotEmpty() }
            assertEquals(listOf(thread.otherId), MessageRoutes.complaints)

            choose(scenario, R.id.action_block_user)
            ChatScreens.idleUntil { MessageRoutes.blacklist.isNotEmpty() }
            assertEquals(listOf(thread.otherId), MessageRoutes.blacklist)
            // restore puts this status back to 0 after the test.
            assertEquals(2, thread.blacklistStatus)
        }
    }
}
