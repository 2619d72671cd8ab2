package kz.dalbebex.message

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.message.R
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.dalbebex.AppStart
import kz.dalbebex.stub.MessageRoutes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config

/**
 * Job 37: a thread opened through the app's ConversationRouter (as the conversation list opens it)
 * shows the messages the chat host stored for it; a text typed and sent is stored by the chat host
 * and shown in the thread. The screen is tall enough for the whole thread to be laid out.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class ConversationTest {

    @Before
    fun start() {
        AppStart.run()
    }

    @Test
    fun `a stored thread shows its messages and a sent text is stored and shown`() {
        val stored = MessageRoutes.messages.getValue(1L).map { it.text }
        val intent = GlobalContext.get().get<ConversationRouter>()
            .createIntent(ApplicationProvider.getApplicationContext(), 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.assertShows(scenario) { it.containsAll(stored) }
            scenario.onActivity { activity ->
                activity.findViewById<EditText>(R.id.layout_send_message_input_edit_text).setText("Можно посмотреть завтра?")
                activity.findViewById<View>(R.id.layout_send_message_send_button).performClick()
            }
            ChatScreens.idleUntil { MessageRoutes.messages.getValue(1L).size > stored.size }
            assertEquals("Можно посмотреть завтра?", MessageRoutes.messages.getValue(1L).last().text)
            ChatScreens.assertShows(scenario) { "Можно посмотреть завтра?" in it }
            scenario.onActivity { activity ->
                assertTrue(activity.findViewById<EditText>(R.id.layout_send_message_input_edit_text).text.isEmpty())
            }
        }
    }
}
