/*
 * Opens the photo tips screen and checks that its web view's last loaded address is the photo
 * advice page.
 */
package kz.dalbebex.post

import android.webkit.WebView
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.post.presentation.photo.hint.AdvertPhotoHintActivity

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The photo tips screen loads the photo advice page.
 */
@RunWith(AndroidJUnit4::class)
class PhotoTipsTest {

    @Before
    fun start() = AppStart.run()

    @Test
    fun `the photo tips screen loads the advice page`() {
        // setup() takes the screen through create, start and resume, so the page is requested
        // before the check.
        val activity = Robolectric.buildActivity(AdvertPhotoHintActivity::class.java).setup().get()

        val webView = activity.findViewById<WebView>(R.id.activity_advert_photo_hint_web_view)
        // The check is on the exact address, so any change to its host or path fails the test.
        assertEquals("https://m.realty.example/webview/photo-advices", shadowOf(webView).lastLoadedUrl)
    }
}
