package kz.dalbebex.advert

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.AdvertDetailsActivity
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.stub.AdvertRoutes
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Job 25: an advert's details show the server's similar adverts (the other live ones of its
 * category); tapping one opens its details in their place.
 */
@RunWith(AndroidJUnit4::class)
class RelatedAdvertsTest {

    @Before
    fun start() {
        AppStart.run()
        AdvertRoutes.reset()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a similar advert shown under the details opens its own details`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val intent = get<AdvertDetailsRouter>(AdvertDetailsRouter::class.java).createIntent(context, 1001L)
        val activity = Robolectric.buildActivity(AdvertDetailsActivity::class.java, intent).setup().get()
        val similar = AdvertRoutes.adverts.getValue("1003").title
        val cell = { activity.findViewById<TextView>(R.id.component_item_related_advert_description) }
        waitFor { cell()?.text?.toString() == similar }
        assertEquals(similar, cell().text.toString())

        var view: View = cell()
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        val title = { activity.findViewById<TextView>(R.id.component_advert_header_title)?.text?.toString() }
        waitFor { title() == similar }

        assertEquals(similar, title())
    }
}
