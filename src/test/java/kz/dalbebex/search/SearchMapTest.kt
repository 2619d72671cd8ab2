/*
 * Checks the search map. SearchMapActivity, opened for flats in region 4, asks the stub server's
 * /a/searchAndGroupBy for groups and draws one placemark per group on its cluster layer. A tap on
 * a placemark opens AdvertBottomSheetFragment, which loads the advert through /app/a/getMany. The
 * server starts and its routes are installed once for the class, and the routes are reseeded
 * before and after each test, since one test removes adverts from them. Tests count the grouping
 * calls made before opening the map, so waiting keys on a call this activity made.
 */
package kz.dalbebex.search

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.yandex.mapkit.map.internal.BaseMapObjectCollectionBinding
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.map.presentation.DalbebexMapView
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.map.presentation.router.OpenSearchMapData
import kz.dalbebex.search.results.map.presentation.router.SearchMapRouter
import kz.dalbebex.search.results.map.presentation.view.SearchMapActivity
import kz.dalbebex.search.results.map.presentation.view.SearchMapFragment
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.widget.TextView
import org.junit.After
import com.yandex.mapkit.map.internal.PlacemarkMapObjectBinding
import kz.dalbebex.saveScreenshot
import kz.dalbebex.search.results.map.presentation.view.AdvertBottomSheetFragment
import kz.dalbebex.tap
import kz.dalbebex.waitFor
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From the results list the user opens the map (SearchMapRouter); the search's adverts
 * come back from the server grouped, one pin per group.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchMapTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.ensureStarted()
            SearchRoutes.install()
        }
    }

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed()
    }

    /**
     * Reseeds after each test as well, so the adverts removed by the withdrawn-advert test are
     * back for whatever runs next.
     */
    @After
    fun restore() = SearchRoutes.seed()

    /**
     * Region 4 reaches the server as query[data][map.geo_id][], which the first test checks;
     * searchFilters keeps its default here.
     */
    private fun searchModel(categoryId: String) = SearchModel(
        categoryId = categoryId,
        categoryLabel = "Продажа квартир",
        regionId = "4",
        complexId = "",
        fullComplexId = "",
        complexName = "",
    )

    private fun open(categoryId: String): SearchMapActivity {
        val intent = SearchMapRouter().createIntent(context, OpenSearchMapData(searchModel(categoryId), null, "search"))
        return Robolectric.buildActivity(SearchMapActivity::class.java, intent).setup().get()
    }

    /**
     * StubServer.calls accumulates across tests, so callers compare its size before and after
     * opening the map instead of expecting it empty.
     */
    private fun clusterCalls() = StubServer.calls.filter { it.path.startsWith("/a/searchAndGroupBy") }

    /** Runs the main looper until the cluster answer arrived and was drawn, or 10 s passed. */
    private fun SearchMapActivity.pinsAfterAnswer(callsBefore: Int): Int {
        val mapView = findViewById<DalbebexMapView>(R.id.fragment_search_map_view)
        // The cast to the MapKit binding class exposes children, the map objects currently on the
        // cluster layer.
        val layer = mapView.getClusterLayer() as BaseMapObjectCollectionBinding
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Leaves once a new grouping call is recorded and the layer holds at least one object;
            // the 50 ms sleeps give the answer time to arrive between idles.
            if (clusterCalls().size > callsBefore && layer.children.isNotEmpty()) break
            Thread.sleep(50)
        }
        // The first object can be on the layer before the rest are drawn, so one more pause and
        // idle run before counting. If the 10 s passed, the count is whatever is there and the
        // caller's assertion reports it.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        return layer.children.size
    }

    @Test
    fun `the map shows one pin per group of the search's adverts`() {
        val before = clusterCalls().size

        val activity = open("1")
        val pins = activity.pinsAfterAnswer(before)

        // The map fragment must be in fragmentContainer; sheet() below also reads the sheet from
        // that container's child manager.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is SearchMapFragment)
        // The last grouping call is the one this activity made, so its parameters show the search
        // the map asked for: category 1 and region 4 from searchModel.
        val call = clusterCalls().last()
        assertEquals("1", call.params["catId"])
        assertEquals("4", call.params["query[data][map.geo_id][]"])
        // Flats for sale in Almaty: one in each of two districts.
        assertEquals(2, pins)
    }

    /**
     * Null until the sheet has been added; the !! needs the map fragment already in the container,
     * which holds once pins are drawn.
     */
    private fun SearchMapActivity.sheet() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.childFragmentManager.fragments
        .filterIsInstance<AdvertBottomSheetFragment>().firstOrNull()

    /** A pin of one advert opens its sheet, which shows that advert (asked for by the id the pin names). */
    @Test
    fun `a pin of one advert opens the advert's sheet`() {
        val before = clusterCalls().size
        val activity = open("1")
        activity.pinsAfterAnswer(before)
        val layer = activity.findViewById<DalbebexMapView>(R.id.fragment_search_map_view).getClusterLayer() as BaseMapObjectCollectionBinding
        val pin = layer.children.filterIsInstance<PlacemarkMapObjectBinding>().first()
        // dispatchTap hands the tap to the placemark's listeners with the placemark and its own
        // position, as a user's tap would.
        pin.dispatchTap(pin, pin.geometry)

        // Waits until the sheet's title is shown, that is, until the advert request has answered
        // and its data is bound.
        val sheet = waitFor { activity.sheet()?.takeIf { it.view?.findViewById<TextView>(R.id.layout_advert_item_title)?.isShown == true } }
        // The id comes from the last getMany request rather than from the pin, so the check is
        // that the sheet shows the advert it asked for, whichever pin came first.
        val id = StubServer.calls.last { it.path == "/app/a/getMany" }.params["identifiers[0]"]
        val advert = SearchRoutes.adverts.first { it.id.toString() == id }
        val view = sheet.requireView()
        assertEquals(advert.title, view.findViewById<TextView>(R.id.layout_advert_item_title).text.toString())
        // Only the digits of the shown price are compared, so the currency sign and any grouping
        // spaces don't matter.
        assertEquals(advert.price.toString(), view.findViewById<TextView>(R.id.layout_advert_item_price).text.filter(Char::isDigit).toString())
        saveScreenshot(sheet.dialog!!.window!!.decorView, "search-map-sheet")
    }

    /** An advert withdrawn after the pins were drawn: its sheet shows the error, whose retry asks again. */
    @Test
    fun `a pin whose advert the server can't give shows the sheet's error with a retry`() {
        val before = clusterCalls().size
        val activity = open("1")
        activity.pinsAfterAnswer(before)
        // Removing every category-1 advert after the pins are drawn leaves the placemarks in place
        // while getMany can no longer return them. The removal holds the SearchRoutes lock, so it
        // doesn't interleave with other code that locks it.
        synchronized(SearchRoutes) { SearchRoutes.adverts.removeAll { it.categoryId == 1 } }
        val layer = activity.findViewById<DalbebexMapView>(R.id.fragment_search_map_view).getClusterLayer() as BaseMapObjectCollectionBinding
        val pin = layer.children.filterIsInstance<PlacemarkMapObjectBinding>().first()
        pin.dispatchTap(pin, pin.geometry)

        val sheet = waitFor {
            activity.sheet()
                ?.takeIf { it.view?.findViewById<View>(R.id.layout_advert_bottom_sheet_error_view)?.isShown == true }
        }
        saveScreenshot(sheet.dialog!!.window!!.decorView, "search-map-sheet-error")
        // The count of getMany calls before the retry; the last assertion waits for it to grow,
        // which shows the retry sent a new request.
        val asked = StubServer.calls.count { it.path == "/app/a/getMany" }
        tap(sheet.requireView().findViewById(R.id.layout_advert_bottom_sheet_button_retry))

        assertTrue(waitFor { StubServer.calls.count { it.path == "/app/a/getMany" }.takeIf { it > asked } } > asked)
    }
}
