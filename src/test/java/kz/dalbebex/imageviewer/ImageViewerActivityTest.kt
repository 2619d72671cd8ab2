package kz.dalbebex.imageviewer

import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.imageviewer.presentation.model.Image
import kz.albevo.message.R
import kz.albevo.message.common.presentation.TouchImageView
import kz.dalbebex.AppStart

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A screen opens a picture full screen through the app's ImageViewerRouter (from the Koin
 * graph, as the photo steps and the chat get it); the user sees it and leaves with the back button.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageViewerActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        AppStart.run()
    }

    @Test
    fun pictureOpensFullScreenAndBackButtonCloses() {
        val router = GlobalContext.get().get<ImageViewerRouter>()
        val intent = router.createIntent(app, Image("https://cdn.example/photo.jpg"))

        val activity = Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val image = activity.findViewById<TouchImageView>(R.id.fragment_image_viewer_touch_image_view)
        assertEquals(View.VISIBLE, image.visibility)
        assertFalse(image.isZoomed)
        // The back button is white on the black screen.
        val back = activity.findViewById<ImageView>(R.id.fragment_image_viewer_back_button)
        assertEquals(Color.WHITE, back.imageTintList?.defaultColor)
        saveScreenshot(activity.window.decorView, "image-viewer")

        tap(back)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    /** Zoom stays within the view's bounds: past the maximum it stops there, below 1 it is whole. */
    @Test
    fun zoomIsKeptWithinItsRange() {
        val activity = Robolectric.buildActivity(
            ImageViewerActivity::class.java,
            ImageViewerRouter().createIntent(app, Image("/sdcard/photo.jpg", isLocal = true))
        ).setup().get()
        val image = activity.findViewById<TouchImageView>(R.id.fragment_image_viewer_touch_image_view)

        image.setZoom(100f)
        assertEquals(image.maxZoom, image.currentZoom)
        assertTrue(image.isZoomed)
        image.setZoom(0.1f)
        assertEquals(image.minZoom, image.currentZoom)
        assertFalse(image.isZoomed)
    }

    /** Turning the phone keeps one picture on the screen, not a second viewer over the first. */
    @Test
    fun turningThePhoneKeepsOneViewer() {
        val controller = Robolectric.buildActivity(
            ImageViewerActivity::class.java,
            ImageViewerRouter().createIntent(app, Image("https://cdn.example/photo.jpg"))
        ).setup()
        RuntimeEnvironment.setQualifiers("+land")
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val container = controller.get().findViewById<ViewGroup>(kz.dalbebex.R.id.activity_image_viewer_container)
        assertEquals(1, container.childCount)
    }

    /** Opening the viewer without a picture is a caller's mistake the screen refuses at once. */
    @Test
    fun openingWithoutAnImageIsRefused() {
        assertThrows(IllegalArgumentException::class.java) {
            Robolectric.buildActivity(ImageViewerActivity::class.java, Intent(app, ImageViewerActivity::class.java)).setup()
        }
    }
}
