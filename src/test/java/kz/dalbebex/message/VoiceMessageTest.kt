/*
 * Exercises voice messages in thread 1. Recording is driven through touch events on the mic
 * button. Playback rows are built from audio messages added to MessageRoutes before the chat
 * opens. The download tests watch the stub server's calls and FileDownloader's queue. The last
 * test holds its file route on a latch, so the download is still running when its row leaves the
 * list. start installs AppWorkManager, runs AppStart and grants RECORD_AUDIO; restore reverses all
 * three and puts thread 1 back.
 */
package kz.dalbebex.message

import kz.dalbebex.tap

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kz.albevo.filedownloader.domain.FileDownloader

import kz.albevo.message.R
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.dalbebex.AppStart
import kz.dalbebex.all
import kz.dalbebex.push.AppWorkManager
import kz.dalbebex.stub.MessageRoutes
import kz.dalbebex.stub.StubServer
import kz.dalbebex.waitFor

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A voice message recorded by holding the mic button and sent from the recorded-audio row
 * is uploaded in the background; the chat host stores it in the thread as an audio file. A voice
 * message scrolled out of the list while its file still comes stops that download.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class VoiceMessageTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val workManager = AppWorkManager()
    private val threadOne = ChatScreens.ThreadOneState()

    @Before
    fun start() {
        workManager.install()
        AppStart.run()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun restore() {
        workManager.restore()
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        threadOne.restore()
    }

    /**
     * Dispatches a single-pointer event at (10, 10) in the view's coordinates, with both down and
     * event time set to now.
     */
    private fun touch(view: View, action: Int) =
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10f, 10f, 0))

    @Test
    fun `a recorded voice message is sent and stored in the thread`() {
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(app, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.assertShows(scenario) { "Квартира ещё продаётся?" in it }
            scenario.onActivity { activity ->
                val mic = activity.findViewById<View>(R.id.layout_send_message_audio_record_button)
                // The press opens with ACTION_DOWN before the long click and stays open until the
                // ACTION_CANCEL below ends it.
                touch(mic, MotionEvent.ACTION_DOWN)
                mic.performLongClick()
            }
            ChatScreens.idleUntil { true }
            scenario.onActivity { activity ->
                touch(activity.findViewById(R.id.layout_send_message_audio_record_button), MotionEvent.ACTION_CANCEL)
            }
            ChatScreens.idleUntil { true }
            // Sending happens from the recorded-audio row that appears once the press has ended.
            scenario.onActivity { tap(it.findViewById<View>(R.id.layout_send_message_input_audio_recorded_send)) }
            ChatScreens.idleUntil { MessageRoutes.messages.getValue(1L).size > threadOne.stored.size }
            assertEquals("audio", MessageRoutes.messages.getValue(1L).last().type)
        }
    }

    @Test
    fun `a voice message whose file the chat host does not have offers the download again`() {
        val url = "${StubServer.BASE_URL}/message/files/104"
        // The audio component points at a file route on the stub server, with a length field of 3.
        val audio = """{"kind":"audio","model":{"audio":"$url","length":3}}"""
        synchronized(MessageRoutes) {
            // Added under the MessageRoutes lock before the chat opens, so the first load of
            // thread 1 includes it.
            MessageRoutes.messages.getValue(1L)
                .add(MessageRoutes.Message(104, "", true, "2026-12-14T09:40:00+06:00", type = "audio", component = audio))
        }
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(app, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            val button = waitFor(scenario) { it.findViewById<ImageView?>(R.id.layout_message_audio_control_button) }
            // Waits until the app has asked the stub server for message 104's file.
            ChatScreens.idleUntil { StubServer.calls.any { it.path == "/message/files/104" } }
            // The progress view is looked up through the button's parent, as a sibling in the same
            // row.
            val progress = (button.parent as View).findViewById<View>(R.id.layout_message_audio_control_progress)
            ChatScreens.idleUntil { progress.visibility == View.GONE }

            // The button's drawable being the download icon means the row offers the download
            // again.
            assertEquals(R.drawable.ic_message_download_audio, shadowOf(button.drawable).createdFromResId)
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    fun `a voice message scrolled out of the list while its file comes stops that download`() {
        val url = "${StubServer.BASE_URL}/message/files/1104"
        val audio = """{"kind":"audio","model":{"audio":"$url","length":3}}"""
        val release = CountDownLatch(1)
        // The chat host is slow to send this file: it answers only once the test lets it.
        StubServer.route("/message/files/1104") { release.await(60, TimeUnit.SECONDS); StubServer.Answer(404, """{"error":"no such file"}""") }
        synchronized(MessageRoutes) {
            val messages = MessageRoutes.messages.getValue(1L)
            // The audio message comes first and sixteen texts follow it, so the newest messages
            // lie past it.
            messages.add(MessageRoutes.Message(1104, "", true, "2026-12-14T09:40:00+06:00", type = "audio", component = audio))
            (1105L..1120L).forEach { messages.add(MessageRoutes.Message(it, "Сообщение $it", true, "2026-12-14T09:41:00+06:00")) }
        }
        val downloader = GlobalContext.get().get<FileDownloader>()
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(app, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            try {
                val list = waitFor(scenario) {
                    // The list counts only once it holds more than 16 items, that is, after the
                    // added messages have loaded.
                    it.window.decorView.all().firstOrNull { v -> v is RecyclerView && (v.adapter?.itemCount ?: 0) > 16 } as RecyclerView?
                }
                // Down to the voice message, whose file starts to come once it is shown,
                ChatScreens.idleUntil {
                    // Scrolls 100 px only while no audio control is bound, then keeps polling
                    // until FileDownloader reports the url.
                    if (list.all().none { it.id == R.id.layout_message_audio_control_button }) list.scrollBy(0, 100)
                    downloader.isQueuedOrRunning(url)
                }
                assertTrue(downloader.isQueuedOrRunning(url))
                // then on down to the newest message, past it: the download stops with it.
                repeat(40) { list.scrollBy(0, 200); shadowOf(Looper.getMainLooper()).idle() }
                // Idling with real sleeps lets work off the main thread settle before the queue is
                // checked.
                repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
                assertFalse(downloader.isQueuedOrRunning(url))
            } finally {
                // Releases the held route thread even when an assertion fails.
                release.countDown()
            }
        }
    }
}
