/*
 * Opens advert 1001's details and waits for a view showing the title of the first stub article
 * with category 1. It taps that view and follows the intent's "url" extra through WebPages.fetch,
 * expecting the page to contain the title. start() resets the advert stub before each run.
 */
package kz.dalbebex.gid

import android.os.Looper
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.advert.AdvertScreen
import kz.dalbebex.read.presentation.ReadWebActivity
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.web.WebPages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import kz.dalbebex.tap

/**
 * Guide articles: an advert's details list the server's guide articles for its category;
 * one tapped opens the reading screen on that article's page.
 */
@RunWith(AndroidJUnit4::class)
class GidArticlesTest {

    @Before
    fun start() {
        AppStart.run()
        AdvertRoutes.reset()
    }

    @Test
    fun `a guide article under the details opens the reading screen on its page`() {
        val activity = AdvertScreen.open(1001L)
        val article = AdvertRoutes.articles.first { it.categoryId == 1 }
        val views = ArrayList<View>()
        // findViewsWithText appends to views, and the wait stops on the first search that finds
        // anything. single() then requires that this one search matched exactly one view.
        AdvertScreen.waitFor { activity.window.decorView.findViewsWithText(views, article.title, View.FIND_VIEWS_WITH_TEXT); views.isNotEmpty() }

        tap(views.single())
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity returns the intent the tap asked to start; Robolectric does not
        // launch that activity here.
        val next = shadowOf(activity).nextStartedActivity

        assertEquals(ReadWebActivity::class.java.name, next.component?.className)
        assertTrue(WebPages.fetch(next.getStringExtra("url")!!).second.contains(article.title))
    }
}
