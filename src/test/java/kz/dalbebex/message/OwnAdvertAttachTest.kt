/*
 * Builds the own-advert list that the chat's advert attach action starts. It reads the list's
 * Compose semantics tree through the window's views and acts through semantics actions rather than
 * touch events. The first test clicks the node carrying a live advert's title, passes the list's
 * result back to the chat, taps send, and checks that the stored text holds the advert's show
 * path. The second test swaps OwnAdvertsRepository in Koin for a wrapper that holds the first
 * "Квартира 4" search on latches. It then checks that the later "Квартира 45" results stay on
 * screen after the held search returns.
 */
package kz.dalbebex.message

import kz.dalbebex.tap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kz.albevo.message.R
import kz.albevo.message.conversation.attach.advert.domain.OwnAdvertsRepository
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.dalbebex.AppStart
import kz.dalbebex.stub.CabinetRoutes
import kz.dalbebex.stub.MessageRoutes

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The user attaches one of their own live adverts (picked from the own-advert list, a
 * Compose screen fed by the app host) and sends it; the chat host stores a message with the
 * advert's link. A search typed while an earlier one still loads keeps what it found.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class OwnAdvertAttachTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Its stored size is the baseline that the send check compares against, and restore puts
     * thread 1 back after each test.
     */
    private val threadOne = ChatScreens.ThreadOneState()

    /**
     * Starts as a no-op, so restore can still call it if start failed before assigning it.
     */
    private var flagsOff: () -> Unit = {}

    @Before
    fun start() {
        AppStart.run()
        flagsOff = ChatScreens.turnOn("dalbebex_messages_advert_attachment_enabled")
    }

    @After
    fun restore() {
        flagsOff()
        threadOne.restore()
    }

    /** The Compose nodes on [view]'s screen, merged as the user sees them. */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The screen that the attach action started from [activity], built, with the intent that started it. */
    private fun startedList(activity: Activity): Pair<Intent, Activity> {
        // The for-result entry is popped here, so each test calls this function only once.
        val started = shadowOf(activity).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(started.intent.component!!.className) as Class<Activity>
        // Robolectric does not launch the started activity itself, so it is built from the
        // intent's class name and driven to resumed with setup.
        return started.intent to Robolectric.buildActivity(screen, started.intent).setup().get()
    }

    @Test
    fun `an own advert picked from the list is sent as its link`() {
        // The picked advert's title locates its row, and its id is checked in the sent link.
        val advert = CabinetRoutes.adverts.first { it.status == "live" }
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.attach(scenario, R.id.fragment_dialog_conversation_attach_advert)
            ChatScreens.idleUntil { true }
            scenario.onActivity { activity ->
                val (started, list) = startedList(activity)
                var item: SemanticsNode? = null
                // Each pass advances the main looper clock by 20 ms so the list can load and
                // compose. It then looks for a merged node with both the title and a click action,
                // so that it clicks the row rather than a bare text.
                ChatScreens.idleUntil {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                    item = nodes(list.window.decorView).firstOrNull { node ->
                        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == advert.title } &&
                            node.config.getOrNull(SemanticsActions.OnClick) != null
                    }
                    item != null
                }
                // Invokes the row's click lambda directly, the same one a tap would run.
                item!!.config[SemanticsActions.OnClick].action!!.invoke()
                // The list's result code and intent are read only once it is finishing.
                ChatScreens.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); list.isFinishing }
                shadowOf(activity).receiveResult(started, shadowOf(list).resultCode, shadowOf(list).resultIntent)
            }
            ChatScreens.assertShows(scenario) { advert.title in it }
            scenario.onActivity { tap(it.findViewById<View>(R.id.layout_send_message_send_button)) }
            ChatScreens.idleUntil { MessageRoutes.messages.getValue(1L).size > threadOne.stored.size }
            val sent = MessageRoutes.messages.getValue(1L).last().text
            // The stored text is passed as the assertion message, so a failure prints it.
            assertTrue(sent, sent.contains("/a/show/${advert.id}"))
        }
    }

    @Test
    fun `a search typed while an earlier search still loads is not replaced by the earlier one`() {
        // Captured before the override, so the wrapper still returns real results.
        val real = GlobalContext.get().get<OwnAdvertsRepository>()
        // holding opens when the held search reaches its wait. answer is what the test opens to
        // let that search return. answered opens after it has returned.
        val holding = CountDownLatch(1)
        val answer = CountDownLatch(1)
        val answered = CountDownLatch(1)
        // Only the first "Квартира 4" search is held, because getAndSet(false) returns true just
        // once.
        val first = AtomicBoolean(true)
        // The app host answers the first search slowly, only after the next one was answered.
        loadKoinModules(module {
            // A factory builds a new wrapper on each get, but every wrapper shares the latches and
            // flag above.
            factory<OwnAdvertsRepository> {
                object : OwnAdvertsRepository {
                    override fun getOwnAdverts(offset: Int, limit: Int, text: String) =
                        real.getOwnAdverts(offset, limit, text).also {
                            if (text == "Квартира 4" && first.getAndSet(false)) {
                                holding.countDown()
                                // The 30-second cap lets the held thread go on its own if the test
                                // never opens answer.
                                answer.await(30, TimeUnit.SECONDS)
                                answered.countDown()
                            }
                        }
                }
            }
        })
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.attach(scenario, R.id.fragment_dialog_conversation_attach_advert)
            ChatScreens.idleUntil { true }
            scenario.onActivity { activity ->
                val list = startedList(activity).second
                // Collects every text string of the merged nodes, reading them again on each call.
                val texts = { nodes(list.window.decorView).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } } }
                val idle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
                // The finally block opens answer even when an assertion fails, so the held search
                // thread is freed.
                try {
                    ChatScreens.idleUntil { idle(); "Квартира 1, 2-комн." in texts() }
                    // The toolbar's search action: the one control without a text at its right.
                    val search = nodes(list.window.decorView).filter {
                        it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null
                    }.maxByOrNull { it.boundsInRoot.left }
                    search!!.config[SemanticsActions.OnClick].action!!.invoke()
                    var field: SemanticsNode? = null
                    ChatScreens.idleUntil {
                        idle()
                        // The search field is the first node that accepts SetText.
                        field = nodes(list.window.decorView).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
                        field != null
                    }
                    field!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Квартира 4"))
                    // Proceeds only once the "Квартира 4" search is parked inside the wrapper.
                    ChatScreens.idleUntil { idle(); holding.count == 0L }
                    // The second query is typed while the first is still held, so it is answered
                    // first.
                    field!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Квартира 45"))
                    ChatScreens.idleUntil { idle(); "Квартира 45, 2-комн." in texts() }
                    assertTrue(texts().toString(), "Квартира 45, 2-комн." in texts())
                } finally {
                    answer.countDown()
                }
                // Waits up to 10 seconds for the held search to return its late results.
                answered.await(10, TimeUnit.SECONDS)
                // Real sleeps between idles give the background thread time to post the late
                // results, so the main looper can apply them if the screen would.
                repeat(20) { idle(); Thread.sleep(50) }
                assertTrue(texts().toString(), "Квартира 45, 2-комн." in texts())
                // Both must hold after the late return: the newer row stays, and the row checked
                // here is absent.
                assertFalse(texts().toString(), "Квартира 4, 1-комн." in texts())
            }
        }
    }
}
