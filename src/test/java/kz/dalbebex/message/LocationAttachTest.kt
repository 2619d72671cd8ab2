/*
 * Drives thread 1's chat under Robolectric through the location attach flow. Each test runs with
 * the location attachment switch turned on and with documents disallowed on the thread. The send
 * test takes the activity the chat started for a result, builds it from that intent's class name,
 * and taps its send button. It then hands the screen's result code and intent back to the chat by
 * hand, and waits until thread 1's stored messages outgrow the ThreadOneState baseline. The other
 * two tests build the attach or location screen, recreate it once, and count the fragments in its
 * container.
 */
package kz.dalbebex.message

import kz.dalbebex.tap

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.location.presentation.LocationRouter
import kz.albevo.message.R
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.dalbebex.AppStart
import kz.dalbebex.stub.MessageRoutes

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * In a thread that takes no documents the attach sheet offers a location; the point the
 * map shows is sent from the location screen and the chat host stores it as a geo message.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class LocationAttachTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Its stored list is the baseline that the send test compares against, and restore is called
     * on it after each test.
     */
    private val threadOne = ChatScreens.ThreadOneState()
    /**
     * Start turns allowsDocuments off on this thread, and restore turns it back on.
     */
    private val thread = threadOne.thread

    /**
     * Starts as a no-op, so restore can still call it if start failed before assigning the real
     * one.
     */
    private var flagsOff: () -> Unit = {}

    @Before
    fun start() {
        AppStart.run()
        // Runs after AppStart.run(), and the returned function is kept so restore can switch the
        // flag back.
        flagsOff = ChatScreens.turnOn("dalbebex_messages_location_attachment_enabled")
        thread.allowsDocuments = false
    }

    @After
    fun restore() = synchronized(MessageRoutes) {
        flagsOff()
        thread.allowsDocuments = true
        threadOne.restore()
    }

    @Test
    fun `the point the location screen shows is stored by the chat host as a geo message`() {
        // The chat intent comes from the ConversationRouter in Koin, so the chat opens the way the
        // app opens it.
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.attach(scenario, R.id.fragment_dialog_conversation_attach_location)
            ChatScreens.idleUntil { true }
            scenario.onActivity { activity ->
                val started = shadowOf(activity).nextStartedActivityForResult
                @Suppress("UNCHECKED_CAST")
                val screen = Class.forName(started.intent.component!!.className) as Class<Activity>
                val location = Robolectric.buildActivity(screen, started.intent).setup().get()
                ChatScreens.idleUntil { true }
                tap(location.findViewById<View>(R.id.fragment_attach_location_send))
                // The screen finishes after the send tap, and its result code and intent are read
                // only after that.
                ChatScreens.idleUntil { location.isFinishing }
                // Delivers the location screen's result to the chat as onActivityResult would
                // receive it.
                shadowOf(activity).receiveResult(started.intent, shadowOf(location).resultCode, shadowOf(location).resultIntent)
            }
            // A new message counts only once thread 1 holds more messages than the baseline, and
            // the last one must have the geo type.
            ChatScreens.idleUntil { MessageRoutes.messages.getValue(1L).size > threadOne.stored.size }
            assertEquals("geo", MessageRoutes.messages.getValue(1L).last().type)
        }
    }

    @Test
    fun `the location attach screen shows one location screen after a turn`() {
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.attach(scenario, R.id.fragment_dialog_conversation_attach_location)
            ChatScreens.idleUntil { true }
            scenario.onActivity { activity ->
                val started = shadowOf(activity).nextStartedActivityForResult
                @Suppress("UNCHECKED_CAST")
                val screen = Class.forName(started.intent.component!!.className) as Class<FragmentActivity>
                val attach = Robolectric.buildActivity(screen, started.intent).setup()
                ChatScreens.idleUntil { true }
                // Recreating simulates a rotation; exactly one fragment in the container
                // afterwards shows that no second copy was added.
                attach.recreate()
                ChatScreens.idleUntil { true }
                val shown = attach.get().supportFragmentManager.fragments.count { it.id == R.id.activity_attach_fragment }
                assertEquals(1, shown)
            }
        }
    }

    @Test
    fun `a geo message's point opens one location screen, also after a turn`() {
        // Opens the location screen straight from a point, with no chat behind it; the coordinates
        // are only input.
        val intent = GlobalContext.get().get<LocationRouter>().createIntent(context, GeoPoint(43.238949, 76.889709, 15))
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<FragmentActivity>
        val location = Robolectric.buildActivity(screen, intent).setup()
        ChatScreens.idleUntil { true }
        location.recreate()
        ChatScreens.idleUntil { true }
        assertEquals(1, location.get().supportFragmentManager.fragments.count { it.id == R.id.activity_location_fragment })
    }
}
