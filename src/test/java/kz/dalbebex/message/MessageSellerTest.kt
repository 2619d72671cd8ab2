package kz.dalbebex.message

import android.view.View
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.message.R
import kz.albevo.message.conversation.presentation.ConversationActivity
import kz.dalbebex.advert.AdvertDetailsScreen
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.stub.MessageRoutes

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 17: signed in, the user taps "Write" in an advert's details; the chat about that advert opens
 * (its thread found by the advert's id) and a text sent there is stored in the thread with the
 * advert's owner.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class MessageSellerTest {

    private val advert = AdvertRoutes.adverts.getValue("1001")
    private val thread = MessageRoutes.threads.getValue(1L).let { Triple(it.lastText, it.lastIsOther, it.updatedAt) }

    @Before
    fun start() {
        AdvertDetailsScreen.start()
        ChatScreens.signIn()
    }

    @After
    fun restore() {
        synchronized(MessageRoutes) {
            MessageRoutes.messages.values.forEach { it.removeAll { m -> m.text == TEXT } }
            MessageRoutes.threads.getValue(1L).apply { lastText = thread.first; lastIsOther = thread.second; updatedAt = thread.third }
        }
    }

    @Test
    fun `write in the details opens the chat about the advert and a sent text reaches its owner`() {
        val details = AdvertDetailsScreen.open(advert.id.toLong())
        AdvertDetailsScreen.waitForText(advert.title)
        details.findViewById<View>(kz.dalbebex.R.id.component_call_buttons_message_text_view).performClick()
        AdvertDetailsScreen.waitFor { shadowOf(details).peekNextStartedActivity() != null }
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, intent.component!!.className)

        ActivityScenario.launch<ConversationActivity>(intent).use { scenario ->
            ChatScreens.assertShows(scenario) { "Квартира ещё продаётся?" in it }
            scenario.onActivity { activity ->
                activity.findViewById<EditText>(R.id.layout_send_message_input_edit_text).setText(TEXT)
                activity.findViewById<View>(R.id.layout_send_message_send_button).performClick()
            }
            ChatScreens.idleUntil { MessageRoutes.messages.values.any { list -> list.any { it.text == TEXT } } }
            val thread = MessageRoutes.threads.values.single { MessageRoutes.messages[it.id].orEmpty().any { m -> m.text == TEXT } }
            assertEquals(advert.id.toLong(), thread.advertId)
            assertEquals(advert.ownerId.toString(), thread.otherId)
        }
    }

    private companion object {
        const val TEXT = "Здравствуйте, можно посмотреть квартиру?"
    }
}
