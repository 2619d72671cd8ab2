/*
 * Checks how pushes given to the app's FCM service become notifications, and which screen each one
 * opens. Each test clears all notifications, then builds a new service and passes it a
 * RemoteMessage made from string fields. Results are read from the notification manager's shadow
 * and from the intents saved in each notification's content PendingIntent. The tests cover console
 * pushes carried as "gcm.n." fields, two such pushes shown together, and a custom "messages" push.
 */
package kz.dalbebex.push

import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage

import kz.albevo.message.conversation.presentation.ConversationActivity
import kz.dalbebex.AppStart
import kz.dalbebex.analytics.DalbebexFirebaseMessagingService
import kz.dalbebex.main.presentation.views.ActivityMain

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A push handed to the app's own FCM service is shown. A console push (title and body only)
 * opens the main screen; a custom "messages" push opens its thread above the Messages tab.
 */
@RunWith(AndroidJUnit4::class)
class PushNotificationTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun start() {
        AppStart.run()
        // Cancelling every notification first makes single() and the counts reflect only this
        // test's pushes.
        app.getSystemService(NotificationManager::class.java).cancelAll()
    }

    private fun receive(vararg fields: Pair<String, String>) {
        val service = Robolectric.buildService(DalbebexFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { fields.forEach { (k, v) -> putString(k, v) } }))
        // Idling lets the notification be posted before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the last intent saved by the only notification's content PendingIntent. It fails if
     * there are zero or several notifications.
     */
    private fun opened() = shadowOf(notifications.allNotifications.single().contentIntent).savedIntents.last()

    @Test
    fun consolePushOpensTheMainScreen() {
        receive("gcm.n.e" to "1", "gcm.n.title" to "Скидки недели", "gcm.n.body" to "Новые квартиры в Алматы")

        val shown = notifications.allNotifications.single()
        assertEquals("Скидки недели", shadowOf(shown).contentTitle)
        assertEquals("Новые квартиры в Алматы", shadowOf(shown).contentText)
        assertEquals(ActivityMain::class.java.name, opened().component!!.className)
    }

    @Test
    fun twoConsolePushesEachOpenWithTheirOwnText() {
        receive("gcm.n.e" to "1", "gcm.n.title" to "Скидки недели", "gcm.n.body" to "Новые квартиры в Алматы")
        // Both pushes stay as separate notifications; associate keys them by title.
        receive("gcm.n.e" to "1", "gcm.n.title" to "Аренда", "gcm.n.body" to "Квартиры посуточно")

        // Each notification, tapped, opens the main screen with the analytics text of its own push.
        val opened = notifications.allNotifications.associate {
            // Each notification's push_text is its title, a space, then its body. For example,
            // "Аренда" and "Квартиры посуточно" give "Аренда Квартиры посуточно".
            shadowOf(it).contentTitle.toString() to shadowOf(it.contentIntent).savedIntents.last().getStringExtra("push_text")
        }
        assertEquals(
            mapOf("Скидки недели" to "Скидки недели Новые квартиры в Алматы", "Аренда" to "Аренда Квартиры посуточно"),
            opened,
        )
    }

    @Test
    fun messagePushOpensItsThread() {
        // A custom push carries its own type, title, body, and a params JSON that names the
        // thread, rather than console fields.
        receive(
            "id" to "push-1", "type" to "messages", "title" to "Айгерим", "body" to "Квартира ещё продаётся?",
            "params" to """{"message":{"thread_id":1,"text":"Квартира ещё продаётся?"}}""",
        )

        assertEquals("Айгерим", shadowOf(notifications.allNotifications.single()).contentTitle)
        assertEquals(ConversationActivity::class.java.name, opened().component!!.className)
    }
}
