/*
 * Shows that an open conversation holds back the "messages" pushes for its own thread. The test
 * starts the conversation for thread 1 through the Koin-provided ConversationRouter and waits
 * until it shows its message. It then feeds two pushes into a freshly built FCM service and reads
 * the notification manager's shadow after each one. Notifications are cancelled before each test,
 * so only these pushes are counted.
 */
package kz.dalbebex.push

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage

import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.dalbebex.AppStart
import kz.dalbebex.analytics.DalbebexFirebaseMessagingService
import kz.dalbebex.message.ChatScreens

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * While a thread is open on the screen, a "messages" push for that thread is not shown
 * (the user reads it there); one for another thread still is.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class OpenThreadPushTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * This getter takes a new shadow on each read, so it always sees the current notifications.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun start() {
        AppStart.run()
        app.getSystemService(NotificationManager::class.java).cancelAll()
    }

    /**
     * Builds a fresh service on each call and sends a data-only "messages" push. Its params JSON
     * carries the thread id that is matched against the open thread. Idling afterwards runs
     * anything the service posted to the main looper.
     */
    private fun receive(threadId: Long, title: String) {
        val service = Robolectric.buildService(DalbebexFirebaseMessagingService::class.java).create().get()
        val fields = mapOf(
            "id" to "push-$threadId", "type" to "messages", "title" to title, "body" to "Когда можно посмотреть?",
            "params" to """{"message":{"thread_id":$threadId,"text":"Когда можно посмотреть?"}}""",
        )
        service.onMessageReceived(RemoteMessage(Bundle().apply { fields.forEach { (k, v) -> putString(k, v) } }))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a push for the open thread is not shown, one for another thread is`() {
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(app, 1L, MessageSource.Profile)
        // use closes the scenario when the block ends, even if an assertion fails.
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.assertShows(scenario) { "Квартира ещё продаётся?" in it }

            // Thread 1 is the open one, so no notification should appear.
            receive(1L, "Айгерим")
            assertTrue(notifications.allNotifications.isEmpty())

            receive(2L, "Ерлан")
            // single() also proves that the thread 1 push added nothing.
            assertEquals("Ерлан", shadowOf(notifications.allNotifications.single()).contentTitle)
        }
    }
}
