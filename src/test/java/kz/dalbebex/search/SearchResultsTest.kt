/*
 * Checks the search results screen against the stub server. SearchResultActivity is opened through
 * SearchResultRouter for category 1 in region 4, and the filter string it is given is sent to
 * /bff/a/search. One test reads the laid-out rows, checks that the heart icon sits past the title
 * text, and opens an advert and the map. Another checks that a search with no matches hides the
 * list behind the empty view, and a third turns the survey on through Remote Config defaults and
 * checks where it sits. Waits poll the main looper with short sleeps, since results arrive
 * asynchronously.
 */
package kz.dalbebex.search

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.search.presentation.model.SearchData
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.map.presentation.view.SearchMapActivity
import kz.dalbebex.search.results.presentation.SearchResultActivity
import kz.dalbebex.search.results.presentation.router.SearchResultRouter
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kz.dalbebex.saveScreenshot
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kz.dalbebex.tap
import kz.dalbebex.waitFor
import kz.dalbebex.all
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kz.albevo.fetcher.Fetcher
import kz.dalbebex.stub.AdvertRoutes
import org.koin.core.context.GlobalContext

/**
 * A search (flats for sale in Almaty up to 40 million) opens its results (SearchResultRouter);
 * the list shows the count and the adverts that match, a tap opens the advert and the map button
 * opens the map.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchResultsTest {

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed()
    }

    /** The map button's click blocks every debounced click until a delayed task enables them again: run. */
    @After
    fun enableClicks() {
        // idleFor moves the paused looper's clock 500 ms forward and runs the tasks due in that
        // time, so no blocked click carries into the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /**
     * Returns the TextViews themselves, not their strings, so callers can read each one's text,
     * paint and position.
     */
    private fun View.texts(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * getLocationInWindow fills x then y; only x is kept, to compare horizontal places within one
     * window.
     */
    private fun View.windowX(): Int = IntArray(2).also { getLocationInWindow(it) }[0]

    /** The laid-out rows, once the list shows [rows] rows, or after 10 s. */
    private fun RecyclerView.rows(rows: Int): List<View> {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // measure(0, 0) gives unspecified specs and the explicit layout a 1080×1920 frame, so
            // the RecyclerView makes rows without a real window sizing it. On timeout, whatever
            // rows exist are returned for the caller's assertion to check.
            measure(0, 0); layout(0, 0, 1080, 1920)
            if (childCount >= rows) break
            Thread.sleep(50)
        }
        return (0 until childCount).map { getChildAt(it) }
    }

    /** Flats for sale in Almaty with [filters], opened as the app's router opens results. */
    private fun open(filters: String): SearchResultActivity {
        // Category and region stay the same in every test; only filters changes, and it is a query
        // fragment such as &query[data][_price.srch][to]=40000000.
        val model = SearchModel(
            categoryId = "1", categoryLabel = "Продажа квартир", regionId = "4", complexId = "",
            fullComplexId = "", complexName = "", searchFilters = filters,
        )
        val intent = SearchResultRouter().createIntent(context, SearchData(model, null, false))
        return Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
    }

    @Test
    fun `the results show the adverts that match the search, open an advert and the map`() {
        val activity = open("&query[data][_price.srch][to]=40000000")
        val list = activity.findViewById<RecyclerView>(R.id.fragment_search_result_recycler_view)

        val rows = list.rows(2)
        val texts = rows.map { row -> row.texts().map { it.text.toString() } }
        // Under this price limit in region 4, the count row is followed by one card.
        assertEquals(listOf(listOf("Найдено объявлений: 1"), listOf("2-комнатная квартира, 54 м²", "30000000 ₸")), texts)
        // The card's heart sits at its end, clear of its title, in the list as the screen lays it out.
        list.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        val heart = rows[1].all().first { it is ImageView }
        val title = rows[1].texts().first()
        // The heart's left edge must be at or past where the title's text ends: the title's x plus
        // the measured width of its text.
        assertTrue(heart.windowX() >= title.windowX() + title.paint.measureText(title.text.toString()))
        saveScreenshot(activity.window.decorView, "search-results")
        // Calls accumulate across tests, so the last search request is the one this activity made.
        val call = StubServer.calls.last { it.path == "/bff/a/search" }
        assertEquals("1", call.params["catId"])

        tap(rows[1])
        shadowOf(Looper.getMainLooper()).idle()
        // The card's tap starts an activity whose data is a link to advert 101; only its prefix is
        // compared, since parameters follow the question mark.
        assertTrue(shadowOf(activity).nextStartedActivity.data.toString().startsWith("krishakzapp://a/show/101?"))

        tap(activity.findViewById<View>(R.id.fragment_search_result_map_button))
        shadowOf(Looper.getMainLooper()).idle()
        // The map is started for a result, so it appears in nextStartedActivityForResult and not
        // in nextStartedActivity.
        assertEquals(SearchMapActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun `a search that matches no advert shows the empty view`() {
        val activity = open("&query[data][flat.rooms]=4")
        val list = activity.findViewById<View>(R.id.fragment_search_result_recycler_view)
        val deadline = System.currentTimeMillis() + 10_000
        // Stops as soon as the list is GONE or 10 s have passed; the assertions below then report
        // either state.
        while (list.visibility != View.GONE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        // The rooms filter reached the server as a request parameter, so the empty view follows
        // the query that was sent.
        assertEquals("4", StubServer.calls.last { it.path == "/bff/a/search" }.params["query[data][flat.rooms]"])
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fragment_search_result_empty_view).visibility)
        saveScreenshot(activity.window.decorView, "search-results-empty")
    }

    /** The survey the results offer shows over the list at the bottom; the list keeps its place and size. */
    @Test
    fun `the survey dialog shows over the results, which keep their size`() {
        AdvertRoutes.install()
        AdvertRoutes.reset()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        GlobalContext.get().get<Fetcher>()
        // Every current key is kept with its string value, so the flag is added to the defaults
        // instead of replacing them, and the finally block can restore them as they were.
        val defaults = remoteConfig.getKeysByPrefix(null).associateWith { remoteConfig.getValue(it).asString() }
        // setDefaultsAsync replaces the whole default set, which is why the flag is merged into
        // the saved map.
        remoteConfig.setDefaultsAsync(defaults + ("dalbebex_nps_enabled" to "true"))
        try {
            val activity = open("&query[data][_price.srch][to]=40000000")
            val title = waitFor {
                shadowOf(Looper.getMainLooper()).idle()
                // Waits until the survey's header is shown with text; the assertion below checks
                // that text.
                activity.findViewById<TextView?>(R.id.dialog_bottom_nps_header_title_text_view)?.takeIf { it.isShown && it.text.isNotEmpty() }
            }
            assertEquals("Насколько удобно смотреть объявление?", title.text.toString())
            val list = activity.findViewById<RecyclerView>(R.id.fragment_search_result_recycler_view)
            waitFor { shadowOf(Looper.getMainLooper()).idle(); list.takeIf { it.childCount >= 2 } }
            assertTrue(list.isShown && list.width > 0 && list.height > 0)
            val dialog = activity.findViewById<View>(R.id.dialog_bottom_nps_container)
            // Waits for a child whose tag equals 5 to be shown with a height, so the dialog's
            // content is laid out before it is measured.
            waitFor { shadowOf(Looper.getMainLooper()).idle(); dialog.all().firstOrNull { it.tag == 5 && it.isShown && it.height > 0 } }
            // A positive height smaller than the list's means the survey covers only part of the
            // results.
            assertTrue(dialog.isShown && dialog.height in 1 until list.height)
            // The survey is drawn over the map button, which would hide its buttons.
            val survey = activity.findViewById<View>(R.id.fragment_search_result_list_nps_bottom_dialog)
            // z adds elevation and translation, so the survey must stack above the map button to
            // be drawn over it.
            assertTrue(survey.z > activity.findViewById<View>(R.id.fragment_search_result_map_button).z)
            saveScreenshot(activity.window.decorView, "search-results-nps")
        } finally {
            // Restores the saved defaults even when an assertion fails, so the flag doesn't reach
            // later tests.
            remoteConfig.setDefaultsAsync(defaults)
        }
    }
}
