package kz.dalbebex.gid

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.advert.details.presentation.AdvertDetailsActivity
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.read.presentation.ReadWebActivity
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.web.WebPages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Job 25 (guide articles): an advert's details list the server's guide articles for its category;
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
        val context = ApplicationProvider.getApplicationContext<Context>()
        val intent = get<AdvertDetailsRouter>(AdvertDetailsRouter::class.java).createIntent(context, 1001L)
        val activity = Robolectric.buildActivity(AdvertDetailsActivity::class.java, intent).setup().get()
        val article = AdvertRoutes.articles.first { it.categoryId == 1 }
        val views = ArrayList<View>()
        val deadline = System.currentTimeMillis() + 10_000
        while (views.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            activity.window.decorView.findViewsWithText(views, article.title, View.FIND_VIEWS_WITH_TEXT)
        }

        views.single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity

        assertEquals(ReadWebActivity::class.java.name, next.component?.className)
        assertTrue(WebPages.fetch(next.getStringExtra("url")!!).second.contains(article.title))
    }
}
