/*
 * Starts the app on the stub data, opens advert 1001's details, then checks the map screen and the
 * details' infrastructure block. The first test taps the map block and takes the intent that tap
 * started. It builds the map activity from that intent by hand, waits for the section chips and
 * reads the stub server's call log to see which advert the infrastructure request named. After a
 * chip tap it reads placemark latitudes from the map's clusterized layer. The second test taps a
 * chip in the details and waits for the listed places to change to that section's.
 */
package kz.dalbebex.advert

import android.view.View
import com.google.android.material.chip.Chip
import com.yandex.mapkit.map.internal.BaseMapObjectCollectionBinding
import com.yandex.mapkit.map.internal.PlacemarkMapObjectBinding
import kz.dalbebex.advert.map.presentation.AdvertMapView
import kz.dalbebex.all
import kz.dalbebex.saveScreenshot
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.R
import kz.dalbebex.advert.map.presentation.AdvertMapActivity
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kz.dalbebex.tap

/**
 * The map block of the details opens the advert on a map with the infrastructure the
 * server knows around it, one choice per section, and the crime layer.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdvertMapTest {

    /**
     * AdvertDetailsScreen.start runs the app start and then resets the stored adverts, so each
     * test begins from the seed adverts.
     */
    @Before
    fun start() = AdvertDetailsScreen.start()

    @Test
    fun `the map block opens the advert's map with the infrastructure around it`() {
        val advert = AdvertRoutes.adverts.getValue("1001")
        val details = AdvertDetailsScreen.open(1001L)
        AdvertDetailsScreen.waitForText(advert.title)

        tap(details.findViewById<View>(R.id.component_map_clickable_view))
        // Robolectric does not launch the next activity by itself, so the recorded intent is used
        // to build the map activity with the same extras.
        val intent = shadowOf(details).nextStartedActivity
        assertEquals(AdvertMapActivity::class.java.name, intent.component!!.className)
        val map = Robolectric.buildActivity(AdvertMapActivity::class.java, intent).setup().get()
        // The wait reads only the map window's own view tree, not every app window, and ends once
        // the section label shows there.
        AdvertDetailsScreen.waitFor { "Аптеки" in AdvertDetailsScreen.texts(map.window.decorView) }

        val shown = AdvertDetailsScreen.texts(map.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Школы", "Аптеки", map.getString(R.string.layout_crime_title))))
        // last takes the newest logged call to this path, so older entries in the shared log don't
        // decide the check.
        assertEquals("1001", StubServer.calls.last { it.path == "/app/infrastructure/getForAdvert" }.params["advertId"])

        // A chip selects its section: the map shows that section's places, the pharmacy here.
        fun chip(text: String) = map.window.decorView.all().filterIsInstance<Chip>().first { it.text == text }
        tap(chip("Аптеки"))
        // The layer is cast to the MapKit binding class so its children can be listed; markers()
        // turns each placemark into its latitude, one number per place.
        val layer = map.findViewById<AdvertMapView>(R.id.activity_advert_map_view).getClusterizedLayer() as BaseMapObjectCollectionBinding
        fun markers() = layer.children.filterIsInstance<PlacemarkMapObjectBinding>().map { it.geometry.latitude }
        // The wait covers markers that show up only after the chip tap has been handled; the check
        // then expects exactly one, at 43.238.
        AdvertDetailsScreen.waitFor { markers().isNotEmpty() }
        assertTrue(chip("Аптеки").isChecked)
        assertEquals(listOf(43.238), markers())
        saveScreenshot(map.window.decorView, "advert-map")
    }

    @Test
    fun `a chip in the details' infrastructure block lists its section's places`() {
        val advert = AdvertRoutes.adverts.getValue("1001")
        val details = AdvertDetailsScreen.open(1001L)
        AdvertDetailsScreen.waitForText(advert.title)
        // A place is listed by its name, over what it is, a dot and then its distance.
        fun places() = AdvertDetailsScreen.texts().filter { it.endsWith(" •") }
        // Before any chip is tapped, the list shows only the school entry with the " •" suffix.
        AdvertDetailsScreen.waitFor { places().isNotEmpty() }
        assertEquals(listOf("Школа •"), places())
        assertTrue("Школа №12" in AdvertDetailsScreen.texts())

        tap(details.window.decorView.all().filterIsInstance<Chip>().first { it.text == "Аптеки" })
        // The wait ends only when the list is exactly the one pharmacy entry, so a list still
        // holding the school entry doesn't pass.
        AdvertDetailsScreen.waitFor { places() == listOf("Аптека •") }

        assertTrue("Аптека на Абая" in AdvertDetailsScreen.texts())
        // The raw string "pharmacy" must not show among the texts of any window.
        assertFalse("pharmacy" in AdvertDetailsScreen.texts())
        val scroll = details.findViewById<View>(R.id.fragment_advert_details_scroll_view)
        val chip = details.window.decorView.all().filterIsInstance<Chip>().first { it.text == "Аптеки" }
        // Scrolls by the gap between the chip's top and the scroll view's top in the window, less
        // 100 px, so the chip sits near the top of the screenshot.
        scroll.scrollBy(0, IntArray(2).also(chip::getLocationInWindow)[1] - IntArray(2).also(scroll::getLocationInWindow)[1] - 100)
        saveScreenshot(details.window.decorView, "advert-details-places")
    }
}
