/*
 * Sends a text in thread 1 while MessageRoutes is set unreachable, then closes the chat so the
 * process lifecycle falls to CREATED. It then sets the host reachable and broadcasts a
 * connectivity change. Each switch of reachable is followed by a broadcast, so the app sees both
 * the loss and the return. Counting calls to the send endpoint proves that a send was tried while
 * offline.
 */
package kz.dalbebex.message

import kz.dalbebex.tap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import java.time.Duration

import kz.albevo.message.R
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.dalbebex.AppStart
import kz.dalbebex.push.AppWorkManager
import kz.dalbebex.stub.MessageRoutes
import kz.dalbebex.stub.StubServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A text sent while the chat host cannot be reached stays in the app's send queue; once the
 * user has left the app and the connection comes back, MessageConnectionReceiver has
 * MessageSendWorker scheduled (RestartMessageSendUseCase), and the worker sends it to the thread.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class QueuedMessageSendTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val workManager = AppWorkManager()
    private val threadOne = ChatScreens.ThreadOneState()

    @Before
    fun start() {
        workManager.install()
        AppStart.run()
    }

    @After
    fun restore() {
        workManager.restore()
        MessageRoutes.reachable = true
        threadOne.restore()
    }

    @Test
    fun `a text queued while the chat host is out of reach is sent by the worker once the app is left`() {
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.assertShows(scenario) { "Квартира ещё продаётся?" in it }
            MessageRoutes.reachable = false
            context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            // Counted before typing, so the wait below sees only the new attempt.
            val sends = StubServer.calls.count { it.path.endsWith("/messages/send.json") }
            ChatScreens.typeAndSend(scenario, "Отправлю, когда будет связь")
            ChatScreens.idleUntil { StubServer.calls.count { it.path.endsWith("/messages/send.json") } > sends }
        }
        // ProcessLifecycleOwner reports the app as left only after a short delay, and one second
        // of looper time covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().lifecycle.currentState)
        // Nothing was stored while the host was out of reach.
        assertEquals(threadOne.stored.size, MessageRoutes.messages.getValue(1L).size)

        MessageRoutes.reachable = true
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ChatScreens.idleUntil { MessageRoutes.messages.getValue(1L).size > threadOne.stored.size }
        assertEquals("Отправлю, когда будет связь", MessageRoutes.messages.getValue(1L).last().text)
    }
}
