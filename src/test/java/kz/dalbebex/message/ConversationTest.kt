/*
 * Runs four checks against the conversation screen with native graphics, so the saved screenshot
 * holds drawn pixels. Two drive the whole screen through the router. Thread 1 shows its stored
 * texts, and a typed text reaches the host, shows once and clears the field. Thread 999 gets the
 * not-participant dialog, whose OK finishes the activity. The other two bind message view holders
 * directly, twice over one holder, to check that the second bind keeps nothing of the first. They
 * use the launched activity only as the holders' context.
 */
package kz.dalbebex.message

import kz.dalbebex.tap

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.message.R
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.messages_list.domain.model.ElementInGroupType
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.domain.model.MessageDirectionType
import kz.albevo.message.conversation.messages_list.presentation.adapter.DefaultMessageTimeDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageBlankBlockComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.MessageLineComponentViewHolder
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.albevo.message.domain.model.message.MessageType
import kz.dalbebex.AppStart
import kz.dalbebex.saveScreenshot
import kz.dalbebex.stub.MessageRoutes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

import java.util.Date

/**
 * A thread opened through the app's ConversationRouter (as the conversation list opens it)
 * shows the messages the chat host stored for it; a text typed and sent is stored by the chat host
 * and shown in the thread; a thread the chat host does not know is refused with "not a participant",
 * and acknowledging it closes the screen. A sent text shows once, after its status changes too.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConversationTest {

    @Before
    fun start() {
        AppStart.run()
    }

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun `a stored thread shows its messages and a sent text is stored and shown`() {
        // Snapshot of thread 1's texts before the screen opens; its size is the mark the sent text
        // must pass.
        val stored = MessageRoutes.messages.getValue(1L).map { it.text }
        val intent = GlobalContext.get().get<ConversationRouter>()
            .createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.assertShows(scenario) { it.containsAll(stored) }
            ChatScreens.typeAndSend(scenario, "Можно посмотреть завтра?")
            // The wait ends once the host's list grows past the snapshot, or after 10 s.
            ChatScreens.idleUntil { MessageRoutes.messages.getValue(1L).size > stored.size }
            assertEquals("Можно посмотреть завтра?", MessageRoutes.messages.getValue(1L).last().text)
            ChatScreens.assertShows(scenario) { "Можно посмотреть завтра?" in it }
            // The bubble is bound again when the message's status changes; the text still shows once.
            var idled = 0
            // done is false for the first 20 calls. So this idles 21 times with 20 sleeps of 50
            // ms, about 1 s in which a status change can bind the bubble again.
            ChatScreens.idleUntil { ++idled > 20 }
            scenario.onActivity { activity ->
                assertEquals(1, ChatScreens.texts(activity.window.decorView).count { it == "Можно посмотреть завтра?" })
                saveScreenshot(activity.window.decorView, "chat")
                // Sending must have emptied the input field.
                assertTrue(activity.findViewById<EditText>(R.id.layout_send_message_input_edit_text).text.isEmpty())
            }
        }
    }

    @Test
    fun `a thread the chat host does not know is refused and the screen closes`() {
        // 999 is a thread id the stub host does not hold.
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 999L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // The dialog's message must equal the app's not_participant string exactly.
            assertEquals(context.getString(R.string.not_participant), dialog.findViewById<TextView>(android.R.id.message)!!.text)
            tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
            // After OK the dialog must close and the activity be finishing.
            ChatScreens.idleUntil { !dialog.isShowing }
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun `a blank block without text shows none of the text of the block its holder showed before`() {
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                val message = incomingMessage(isSystemMessage = false)
                // Built outside any RecyclerView with a bare FrameLayout as parent, so bind can be
                // called twice on one holder.
                val holder = MessageBlankBlockComponentViewHolder(FrameLayout(activity), DefaultMessageTimeDelegate())
                holder.bind(message, MessageComponentData.BlankBlock("Объявление снято с публикации", null), 0)
                // Binds the same holder again with null text, as a reused holder would be. The
                // text view must end up empty, not keep the first block's text.
                holder.bind(message, MessageComponentData.BlankBlock(null, null), 1)
                assertEquals("", holder.itemView.findViewById<TextView>(R.id.layout_message_blank_block_item_text).text.toString())
            }
        }
    }

    @Test
    fun `a line's html link stays a link beside a written address and after its holder showed another line`() {
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                val message = incomingMessage(isSystemMessage = true)
                val holder = MessageLineComponentViewHolder(FrameLayout(activity), DefaultMessageTimeDelegate())
                val textView = holder.itemView.findViewById<TextView>(R.id.layout_message_line_item_text)
                // Each link shown: its words and where it leads.
                fun links() = (textView.text as Spanned).let { text ->
                    text.getSpans(0, text.length, URLSpan::class.java)
                        .map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() to it.url }.toSet()
                }
                // A plain address and an html anchor in one line: both must become URLSpans, the
                // address as a mailto link.
                holder.bind(message, MessageComponentData.Line("Пишите на help@listings.example или прочтите <a href=\"https://listings.example/rules\">правила</a>"), 0)
                assertEquals(setOf("help@listings.example" to "mailto:help@listings.example", "правила" to "https://listings.example/rules"), links())
                // Same holder, only the anchor now: the address link from the previous bind must
                // be gone.
                holder.bind(message, MessageComponentData.Line("Объявление отклонено, см. <a href=\"https://listings.example/rules\">правила</a>"), 1)
                assertEquals(setOf("правила" to "https://listings.example/rules"), links())
            }
        }
    }

    /** An incoming message with no components of its own, for binding a holder directly. */
    private fun incomingMessage(isSystemMessage: Boolean) = MessageData.Message(
        id = 1L, localId = "1", messageType = MessageType.Message,
        messageDirectionType = MessageDirectionType.Incoming, elementInGroupType = ElementInGroupType.Single,
        createdAt = Date(), isRead = true, isPending = false, isError = false, hasImage = false,
        hasLocation = false, isSystemMessage = isSystemMessage, messageComponents = emptyList(), isInteractive = false
    )
}
