/*
 * Opens advert 1001's details, waits for the gallery image to show, taps it and builds the gallery
 * activity from the intent the tap started. The pager's adapter count is compared with the number
 * of photos stored for that advert, and the current item with zero, the first photo.
 */
package kz.dalbebex.advert

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.gallery.presentation.view.PhotoGalleryActivity
import kz.dalbebex.stub.AdvertRoutes
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kz.dalbebex.tap

/**
 * A tap on the advert's photo in its details opens the full-screen gallery with every
 * photo the server stores, at the photo tapped.
 */
@RunWith(AndroidJUnit4::class)
class PhotoGalleryTest {

    @Before
    fun start() {
        AppStart.run()
        AdvertRoutes.reset()
    }

    @Test
    fun `a photo tapped in the details opens the gallery with all the advert's photos`() {
        val details = AdvertScreen.open(1001L)
        // The lambda looks the view up again on each poll, because findViewById can give null
        // until the gallery block is in place.
        val photo = { details.findViewById<View>(R.id.component_item_gallery_image_view) }
        AdvertScreen.waitFor { photo()?.isShown == true }

        tap(photo())
        // peek leaves the intent queued, so nextStartedActivity below can still take it.
        AdvertScreen.waitFor { shadowOf(details).peekNextStartedActivity() != null }
        val next = shadowOf(details).nextStartedActivity
        assertEquals(PhotoGalleryActivity::class.java.name, next.component?.className)
        val gallery = Robolectric.buildActivity(PhotoGalleryActivity::class.java, next).setup().get()
        val pager = gallery.findViewById<ViewPager>(R.id.activity_photo_gallery_hacky_view_pager)

        assertEquals(AdvertRoutes.adverts.getValue("1001").photos.size, pager.adapter?.count)
        assertEquals(0, pager.currentItem)
    }
}
