package kz.dalbebex.message

import kz.dalbebex.tap

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.message.R
import kz.albevo.message.conversation.domain.model.ConversationAdvertData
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
 * Signed in, the user taps "Write" in an advert's details; the chat about that advert opens
 * (its thread found by the advert's id, or, not written to yet, a new one opened by the first text)
 * and a text sent there is stored in the thread with the advert's owner. Signed out, "Write" asks
 * to log in first, and the chat opens once logged in.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class MessageSellerTest {

    private val advert = AdvertRoutes.adverts.getValue("1001")
    private val threads = LinkedHashMap(MessageRoutes.threads)
    private val thread = MessageRoutes.threads.getValue(1L).let { Triple(it.lastText, it.lastIsOther, it.updatedAt) }

    @Before
    fun start() {
        AdvertDetailsScreen.start()
    }

    @After
    fun restore() {
        synchronized(MessageRoutes) {
            MessageRoutes.threads.clear()
            MessageRoutes.threads.putAll(threads)
            MessageRoutes.messages.keys.retainAll(threads.keys)
            MessageRoutes.messages.values.forEach { it.removeAll { m -> m.text == TEXT } }
            MessageRoutes.threads.getValue(1L).apply { lastText = thread.first; lastIsOther = thread.second; updatedAt = thread.third }
        }
    }

    @Test
    fun `write in the details opens the chat about the advert and a sent text reaches its owner`() {
        ChatScreens.signIn()
        val details = AdvertDetailsScreen.open(advert.id.toLong())
        val intent = write(details)
        assertEquals(ConversationActivity::class.java.name, intent.component!!.className)

        ActivityScenario.launch<ConversationActivity>(intent).use { scenario ->
            ChatScreens.assertShows(scenario) { "Квартира ещё продаётся?" in it }
            send(scenario)
            val thread = MessageRoutes.threads.values.single { MessageRoutes.messages[it.id].orEmpty().any { m -> m.text == TEXT } }
            assertEquals(advert.id.toLong(), thread.advertId)
            assertEquals(advert.ownerId.toString(), thread.otherId)
        }
    }

    @Test
    fun `a first text about an advert not written to yet opens a thread with its owner`() {
        ChatScreens.signIn()
        synchronized(MessageRoutes) { MessageRoutes.threads.remove(1L) }
        ActivityScenario.launch<ConversationActivity>(write(AdvertDetailsScreen.open(advert.id.toLong()))).use { scenario ->
            send(scenario)
            val thread = MessageRoutes.threads.values.single { it.advertId == advert.id.toLong() }
            assertEquals(listOf(TEXT), MessageRoutes.messages[thread.id]?.map { it.text })
            assertEquals(advert.ownerId.toString(), thread.otherId)
            ChatScreens.assertShows(scenario) { TEXT in it }
        }
    }

    @Test
    fun `signed out, write asks to log in first and opens the chat once logged in`() {
        val details = AdvertDetailsScreen.open(advert.id.toLong())
        val login = write(details)
        assertEquals("kz.albevo.authentication.presentation.AuthActivity", login.component!!.className)

        ChatScreens.signIn()
        shadowOf(details).receiveResult(login, Activity.RESULT_OK, null)
        AdvertDetailsScreen.waitFor { shadowOf(details).peekNextStartedActivity() != null }
        val chat = shadowOf(details).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, chat.component!!.className)
        assertEquals(advert.id.toLong(), (chat.getSerializableExtra("conversation_advert_data") as ConversationAdvertData).advertId)
    }

    /** Taps "Write" once the details show, and gives the screen the app starts. */
    private fun write(details: Activity): Intent {
        AdvertDetailsScreen.waitForText(advert.title)
        tap(details.findViewById<View>(kz.dalbebex.R.id.component_call_buttons_message_text_view))
        AdvertDetailsScreen.waitFor { shadowOf(details).peekNextStartedActivity() != null }
        return shadowOf(details).nextStartedActivity
    }

    /** Types the text in the chat, sends it and waits until the chat host stored it. */
    private fun send(scenario: ActivityScenario<ConversationActivity>) {
        ChatScreens.typeAndSend(scenario, TEXT)
        ChatScreens.idleUntil { MessageRoutes.messages.values.any { list -> list.any { it.text == TEXT } } }
    }

    private companion object {
        const val TEXT = "Здравствуйте, можно посмотреть квартиру?"
    }
}
