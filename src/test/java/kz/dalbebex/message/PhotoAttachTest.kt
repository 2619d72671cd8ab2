/*
 * Runs the photo attach flow in thread 1 with native graphics, so Bitmap.compress writes a real
 * JPEG for the app to read. Both tests pick the gallery source in the image source dialog. They
 * then build PermissionReceiverActivity from the chat's next recorded start, since Robolectric
 * launches nothing itself. The first test registers no media-store provider; it answers the
 * chooser intent with a file Uri. The second registers MediaStoreWithOnePhoto, so the app's own
 * picker shows one tile, which it opens before tapping the viewer's done button. Each test waits
 * until thread 1 outgrows the ThreadOneState baseline and checks that the last message is an
 * image.
 */
package kz.dalbebex.message

import kz.dalbebex.tap

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
import kz.dalbebex.saveScreenshot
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowContentResolver

/**
 * A photo picked in a thread (attach → photo → gallery, the device's gallery where the app's
 * own picker finds no readable photo) is compressed and sent by the app, and the chat host stores
 * it as an image message of the thread.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoAttachTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Its stored size is the baseline for spotting the new message, and restore is called on it
     * after each test.
     */
    private val threadOne = ChatScreens.ThreadOneState()

    /**
     * Starts as a no-op, so restore can still call it if start failed before assigning it.
     */
    private var flagsOff: () -> Unit = {}

    @Before
    fun start() {
        AppStart.run()
        flagsOff = ChatScreens.turnOn("dalbebex_message_photo_sending_enabled")
        // Granted on the application's shadow, so every activity the test starts sees the
        // permission.
        shadowOf(context as Application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    @After
    fun restore() {
        flagsOff()
        threadOne.restore()
    }

    @Test
    fun `a photo picked in a thread is stored by the chat host as an image message`() {
        // A 40×30 bitmap written as JPEG at quality 90: small, but a real file the app can decode
        // and compress.
        val photo = File(context.cacheDir, "flat.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.attach(scenario, R.id.fragment_dialog_conversation_attach_image, screenshot = "chat-attach-sheet")
            ChatScreens.idleUntil { true }
            scenario.onActivity { activity ->
                val sources = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("image_source_selection") as DialogFragment
                tap(sources.requireDialog().findViewById<View>(R.id.fragment_dialog_image_source_selection_choose_from_gallery))
            }
            ChatScreens.idleUntil { true }
            scenario.onActivity { activity ->
                // The app's permission screen finds the gallery permission granted and answers at once.
                shadowOf(activity).nextStartedActivityForResult
                Robolectric.buildActivity(PermissionReceiverActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
            }
            var gallery: Intent? = null
            // Polls with peek, so the chooser intent stays recorded; receiveResult needs it
            // afterwards.
            ChatScreens.idleUntil { scenario.onActivity { gallery = shadowOf(it).peekNextStartedActivityForResult()?.intent }; gallery != null }
            assertEquals(Intent.ACTION_CHOOSER, gallery!!.action)
            // Answers the chooser with RESULT_OK and the photo's file Uri as the data.
            scenario.onActivity { shadowOf(it).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo))) }
            ChatScreens.idleUntil { MessageRoutes.messages.getValue(1L).size > threadOne.stored.size }
            val sent = MessageRoutes.messages.getValue(1L).last()
            assertEquals("image", sent.type)
            // The !! also asserts that the stored message has a file at all.
            assertTrue(sent.file!!.endsWith(".jpg"))
        }
    }

    /**
     * With a readable photo in the device's media store, the app opens its own picker over the chat:
     * the photo's tile opens it, its button picks it, and the chat host stores an image message.
     */
    @Test
    fun `a photo chosen in the app's own picker is stored by the chat host as an image message`() {
        val photo = File(context.cacheDir, "room.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // The fake provider is registered under the MediaStore authority before the chat opens, so
        // the picker's query reads its row.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, MediaStoreWithOnePhoto(photo))
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.attach(scenario, R.id.fragment_dialog_conversation_attach_image)
            ChatScreens.idleUntil { true }
            scenario.onActivity { activity ->
                val sources = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("image_source_selection") as DialogFragment
                tap(sources.requireDialog().findViewById<View>(R.id.fragment_dialog_image_source_selection_choose_from_gallery))
            }
            ChatScreens.idleUntil { true }
            scenario.onActivity { activity ->
                shadowOf(activity).nextStartedActivityForResult
                Robolectric.buildActivity(PermissionReceiverActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
            }
            var tile: View? = null
            ChatScreens.idleUntil {
                // Uses a nullable lookup because the picker's list is absent until the picker is
                // attached; the first child is the only tile.
                scenario.onActivity { tile = it.findViewById<RecyclerView?>(kz.albevo.photopicker.R.id.fragment_photo_picker_photo_list)?.getChildAt(0) }
                tile != null
            }
            scenario.onActivity { saveScreenshot(it.window.decorView, "chat-photo-picker") }
            // One photo is picked at a time: its tile opens it full size, and the viewer's button picks it.
            tap(tile!!)
            var pick: View? = null
            ChatScreens.idleUntil {
                scenario.onActivity { activity ->
                    val picker = (activity as FragmentActivity).supportFragmentManager.fragments.last()
                    pick = (picker.childFragmentManager.fragments.lastOrNull() as? DialogFragment)?.dialog
                        ?.findViewById<View>(kz.albevo.photopicker.R.id.fragment_photo_viewer_done)
                }
                // isShown is true only when the button and all its ancestors are visible and
                // attached.
                pick?.isShown == true
            }
            tap(pick!!)
            ChatScreens.idleUntil { MessageRoutes.messages.getValue(1L).size > threadOne.stored.size }
            assertEquals("image", MessageRoutes.messages.getValue(1L).last().type)
        }
    }

    /** The device's media store holding one photo, as the picker's query reads it. */
    private class MediaStoreWithOnePhoto(private val photo: File) : ContentProvider() {
        /**
         * Nothing to set up, so creation always reports success.
         */
        override fun onCreate() = true
        /**
         * Every query, whatever its projection, selection or order, returns the same single row:
         * the photo's path as DATA and the bucket name "Camera".
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA, "bucket_display_name")).apply { addRow(arrayOf(photo.path, "Camera")) }
        /**
         * The remaining operations change nothing, returning null or zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
