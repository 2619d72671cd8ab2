/*
 * Opens advert 1001 and waits until the related-advert cell shows advert 1003's title. It then
 * climbs from that text to its nearest ancestor with a click listener and taps it. The header
 * title of the same activity must then become that title, so the new details show in place of the
 * old ones.
 */
package kz.dalbebex.advert

import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.stub.AdvertRoutes
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kz.dalbebex.tap

/**
 * An advert's details show the server's similar adverts (the other live ones of its
 * category); tapping one opens its details in their place.
 */
@RunWith(AndroidJUnit4::class)
class RelatedAdvertsTest {

    @Before
    fun start() {
        AppStart.run()
        AdvertRoutes.reset()
    }

    @Test
    fun `a similar advert shown under the details opens its own details`() {
        val activity = AdvertScreen.open(1001L)
        val similar = AdvertRoutes.adverts.getValue("1003").title
        val cell = { activity.findViewById<TextView>(R.id.component_item_related_advert_description) }
        AdvertScreen.waitFor { cell()?.text?.toString() == similar }
        assertEquals(similar, cell().text.toString())

        var view: View = cell()
        // The text view has no click listener of its own; the loop stops at the first parent that
        // has one.
        while (!view.hasOnClickListeners()) view = view.parent as View
        tap(view)
        val title = { activity.findViewById<TextView>(R.id.component_advert_header_title)?.text?.toString() }
        AdvertScreen.waitFor { title() == similar }

        assertEquals(similar, title())
    }
}
