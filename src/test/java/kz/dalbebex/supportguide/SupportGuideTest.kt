/*
 * Signs into the chat and opens the support thread's conversation, reached the same way the
 * care-service screen reaches it. It waits for the thread's first message, taps the help view, and
 * captures the activity that the tap started. That intent must target SupportGuideWebActivity.
 * Launched, the activity must load the help page, and a navigateToPrevScreen event sent through
 * its JavaScript interface must make it finish. Threads and messages created during the test are
 * removed afterwards by comparing against the thread ids present when the test instance was made.
 */
package kz.dalbebex.supportguide

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.message.R
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.albevo.message.domain.ThreadRepository
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.AppStart
import kz.dalbebex.message.ChatScreens
import kz.dalbebex.stub.MessageRoutes
import kz.dalbebex.stub.StubServer
import kz.dalbebex.supportguide.presentation.SupportGuideWebActivity
import kz.dalbebex.supportguide.presentation.callback.SupportGuideWebJsCallback

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kz.dalbebex.tap

/**
 * In the chat with support, the help button opens SupportGuideWebActivity (through the
 * conversation callback's SupportGuideRouter) on support's help centre page; the page's
 * "navigateToPrevScreen" event closes it.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class SupportGuideTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new instance for each test, so this snapshot is taken before start signs in;
     * toSet copies the keys.
     */
    private val threadsBefore = MessageRoutes.threads.keys.toSet()

    @Before
    fun start() {
        AppStart.run()
        ChatScreens.signIn()
    }

    @After
    fun restore() {
        ChatScreens.signOut()
        // Only ids absent from the snapshot are removed, so a support thread created by this test
        // goes and the seeded threads stay.
        synchronized(MessageRoutes) { (MessageRoutes.threads.keys - threadsBefore).forEach { MessageRoutes.threads.remove(it); MessageRoutes.messages.remove(it) } }
    }

    /**
     * Depth-first search for the first WebView, giving null if there is none, unlike
     * WebPages.webView, which throws.
     */
    private fun View.webView(): WebView? =
        this as? WebView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    @Test
    fun helpButtonOpensTheGuideAndThePageClosesIt() {
        // The support thread, as the care-service screen finds it (CareServiceTest follows that screen).
        val response = GlobalContext.get().get<ThreadRepository>().getCareServiceThreadId()
        // Any result other than Response.Success fails with the response in the message.
        val threadId = (response as? Response.Success ?: throw AssertionError("support thread: $response")).result
        val link = "${StubServer.BASE_URL}/webview/webview/content/special/help"

        val chat = GlobalContext.get().get<ConversationRouter>().createIntent(context, threadId, MessageSource.AboutApp)
        val guide = ActivityScenario.launch<Activity>(chat).use { scenario ->
            ChatScreens.assertShows(scenario) { MessageRoutes.messages.getValue(threadId).first().text in it }
            var started: android.content.Intent? = null
            // nextStartedActivity is read in the same onActivity as the tap, so the intent is
            // captured before the scenario closes.
            scenario.onActivity { tap(it.findViewById<View>(R.id.layout_conversation_faq_view)); started = shadowOf(it).nextStartedActivity }
            // The !! fails the test if the tap started nothing; the intent is returned out of the
            // use block.
            started!!
        }
        assertEquals(SupportGuideWebActivity::class.java.name, guide.component!!.className)

        ActivityScenario.launch<Activity>(guide).use { scenario ->
            var webView: WebView? = null
            scenario.onActivity { webView = it.window.decorView.webView() }
            // idleUntil keeps running until the WebView has recorded a URL.
            ChatScreens.idleUntil { shadowOf(webView).lastLoadedUrl != null }
            assertEquals(link, shadowOf(webView).lastLoadedUrl)
            // The cast fails if the object registered under androidCallbackHandler is of another
            // type.
            val page = shadowOf(webView).getJavascriptInterface("androidCallbackHandler") as SupportGuideWebJsCallback
            // The event name is nested in payload; true means the callback accepted it.
            assertTrue(page.handleJavaScriptEvent("""{"name":"Native","payload":{"name":"navigateToPrevScreen"}}"""))
            var closed = false
            // closed is refreshed inside onActivity on each round, and the lambda returns it as
            // the stop condition.
            ChatScreens.idleUntil { scenario.onActivity { closed = it.isFinishing }; closed }
            assertTrue(closed)
        }
    }
}
