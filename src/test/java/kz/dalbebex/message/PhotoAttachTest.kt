package kz.dalbebex.message

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import java.io.File

import kz.albevo.message.R
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.albevo.permissions.worker.PermissionReceiverActivity
import kz.dalbebex.AppStart
import kz.dalbebex.stub.MessageRoutes

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 37: a photo picked in a thread (attach → photo → gallery, the device's gallery where the app's
 * own picker finds no readable photo) is compressed and sent by the app, and the chat host stores
 * it as an image message of the thread.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class PhotoAttachTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val threadOne = ChatScreens.ThreadOneState()

    @Before
    fun start() {
        AppStart.run()
        shadowOf(context as Application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    @After
    fun restore() = threadOne.restore()

    @Test
    fun `a photo picked in a thread is stored by the chat host as an image message`() {
        val photo = File(context.cacheDir, "flat.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.attach(scenario, R.id.fragment_dialog_conversation_attach_image)
            ChatScreens.idleUntil { true }
            scenario.onActivity { activity ->
                val sources = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("image_source_selection") as DialogFragment
                sources.requireDialog().findViewById<View>(R.id.fragment_dialog_image_source_selection_choose_from_gallery).performClick()
            }
            ChatScreens.idleUntil { true }
            scenario.onActivity { activity ->
                // The app's permission screen finds the gallery permission granted and answers at once.
                shadowOf(activity).nextStartedActivityForResult
                Robolectric.buildActivity(PermissionReceiverActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
            }
            var gallery: Intent? = null
            ChatScreens.idleUntil { scenario.onActivity { gallery = shadowOf(it).peekNextStartedActivityForResult()?.intent }; gallery != null }
            assertEquals(Intent.ACTION_CHOOSER, gallery!!.action)
            scenario.onActivity { shadowOf(it).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo))) }
            ChatScreens.idleUntil { MessageRoutes.messages.getValue(1L).size > threadOne.stored.size }
            val sent = MessageRoutes.messages.getValue(1L).last()
            assertEquals("image", sent.type)
            assertTrue(sent.file!!.endsWith(".jpg"))
        }
    }
}
