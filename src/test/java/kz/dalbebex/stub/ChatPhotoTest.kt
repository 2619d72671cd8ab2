package kz.dalbebex.stub

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.albevo.message.R
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.dalbebex.AppStart
import kz.dalbebex.all
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import kz.dalbebex.waitFor
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A photo sent in a thread comes back from the chat host as an image message: the
 * thread shows the picture, not its file name, and tapping it opens it full screen.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatPhotoTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        AppStart.run()
        synchronized(MessageRoutes) {
            // What the chat host stored for a photo the user sent (PhotoAttachTest sends one).
            MessageRoutes.messages.getValue(1L) += MessageRoutes.Message(
                104, "image_1.jpg", false, "2026-12-14T09:40:00+06:00", file = "image_1.jpg", type = "image",
            )
        }
    }

    @After
    fun restore() {
        synchronized(MessageRoutes) { MessageRoutes.messages.getValue(1L).removeAll { it.id == 104L } }
    }

    @Test
    fun `a sent photo shows as a picture that opens full screen`() {
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            val picture = waitFor(scenario) { activity ->
                activity.findViewById<ImageView>(R.id.layout_message_image_view)?.takeIf { it.isShown && it.width > 0 && it.drawable != null }
            }
            // The picture is the chat host's file, not the file's name in text.
            waitFor { StubServer.calls.firstOrNull { it.path == "/message/files/104" } }
            scenario.onActivity { activity ->
                assertFalse(activity.window.decorView.all().any { it is TextView && it.isShown && "image_1.jpg" in it.text })
            }
            scenario.onActivity { saveScreenshot(it.window.decorView, "chat-photo") }

            tap(generateSequence(picture as View) { it.parent as? View }.first { it.hasOnClickListeners() })
            // The viewer shows the picture itself (a bitmap), not the load-error sign.
            waitFor(scenario) { activity ->
                (activity as FragmentActivity).findViewById<ImageView>(R.id.fragment_image_viewer_touch_image_view)
                    ?.takeIf { it.isShown && it.drawable is BitmapDrawable }
            }
            scenario.onActivity { saveScreenshot(it.window.decorView, "chat-photo-viewer") }
        }
    }
}
