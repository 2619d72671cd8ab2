/*
 * Opens the details of advert 1001 and checks its Yandex banner blocks when no ad fills them.
 * banners walks the decor view to collect every YandexBannerComponent, and the test waits until
 * there is at least one and all their spinners are GONE. It then asserts that no block holds an ad
 * view. AdvertDetailsScreen.start prepares the app and server before each test.
 */
package kz.dalbebex.ads

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.test.ext.junit.runners.AndroidJUnit4

import com.yandex.mobile.ads.banner.BannerAdView

import kz.dalbebex.R
import kz.dalbebex.advert.AdvertDetailsScreen
import kz.dalbebex.advert.details.presentation.component.yandexbanner.YandexBannerComponent
import kz.dalbebex.stub.AdvertRoutes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The ad block at the bottom of an advert's details is a Yandex banner; with no ad to fill it
 * (no fill reported to the block's listener) the block stops its spinner and shows nothing.
 */
@RunWith(AndroidJUnit4::class)
class AdvertDetailsAdNoFillTest {

    @Before
    fun start() = AdvertDetailsScreen.start()

    /**
     * Recurses through view groups, but stops at a banner component without looking inside it.
     */
    private fun banners(view: View): List<YandexBannerComponent> = when (view) {
        is YandexBannerComponent -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { banners(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun `an ad block with no fill hides its spinner and shows no ad`() {
        val screen = AdvertDetailsScreen.open(1001L)
        // Waiting for the title makes sure the details have loaded before the banners are
        // searched.
        AdvertDetailsScreen.waitForText(AdvertRoutes.adverts.getValue("1001").title)
        val spinner = { banner: YandexBannerComponent -> banner.findViewById<ProgressBar>(R.id.component_yandex_banner_progress_bar) }
        // The isNotEmpty check matters because all over an empty list is true, which would pass
        // before any banner was laid out.
        AdvertDetailsScreen.waitFor { banners(screen.window.decorView).let { it.isNotEmpty() && it.all { b -> spinner(b).visibility == View.GONE } } }

        val shown = banners(screen.window.decorView)
        assertTrue(shown.isNotEmpty())
        shown.forEach {
            assertEquals(View.GONE, spinner(it).visibility)
            // A BannerAdView with no children has received no ad.
            assertEquals(0, it.findViewById<BannerAdView>(R.id.component_yandex_banner_view).childCount)
        }
    }
}
