package kz.dalbebex.push

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.push.SharedPreferencesNotificationsProvider
import kz.dalbebex.AppStart

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Swiping a notification away fires its delete intent (NotificationDismissedReceiver's
 * explicit intent); the message history kept for that notification is dropped, so the next push
 * under the same tag starts a fresh list, while other notifications keep theirs.
 */
@RunWith(AndroidJUnit4::class)
class NotificationDismissedTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val history get() = SharedPreferencesNotificationsProvider(app)

    @Before
    fun start() {
        AppStart.run()
        history.clearAllNotifications()
        history.addMessage("messages", 7, "Здравствуйте, квартира ещё сдаётся?")
        history.addMessage("messages", 7, "Можно посмотреть завтра?")
        history.addMessage("messages", 8, "Цена окончательная?")
    }

    @Test
    fun dismissingANotificationDropsItsHistoryOnly() {
        app.sendBroadcast(NotificationDismissedReceiver.createIntent(app, "messages", 7))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<String>(), history.getMessages("messages", 7))
        assertEquals(listOf("Цена окончательная?"), history.getMessages("messages", 8))
    }

    /** A delete intent without a tag (a notification that kept no history) changes nothing. */
    @Test
    fun untaggedDismissKeepsEveryHistory() {
        app.sendBroadcast(Intent(app, NotificationDismissedReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, history.getMessages("messages", 7).size)
        assertEquals(1, history.getMessages("messages", 8).size)
    }
}
