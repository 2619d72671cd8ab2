/*
 * Checks advert cards in the home feed and in search results under Robolectric. Fixed screen
 * qualifiers and native graphics give the views real sizes and screenshots. The card helper picks
 * a laid-out row by its exact title text. The feed test scrolls, waits for the stub server to
 * record the second-page search call, then waits for the adapter to hold 45 items. The search test
 * taps a card and inspects the intent it starts.
 */
package kz.dalbebex.stub

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.albevo.domain.FirstLaunchRepository
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.all
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.saveScreenshot
import kz.dalbebex.search.presentation.model.SearchData
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.presentation.SearchResultActivity
import kz.dalbebex.search.results.presentation.router.SearchResultRouter
import kz.dalbebex.tap
import kz.dalbebex.waitFor
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The home feed's and a search's advert cards, built from the BFF card template, show
 * with their title and price and a height; the feed asks for its next page (offset 25) as it is
 * scrolled, and a result card opens its advert.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BffCardsTest {

    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed(); CabinetRoutes.reset()
        // Marks the app as past its first run before any activity launches.
        KoinJavaComponent.get<FirstLaunchRepository>(FirstLaunchRepository::class.java).setNotFirstRun()
    }

    /**
     * Seeds the search routes again after each test as well as before it.
     */
    @After
    fun restore() = SearchRoutes.seed()

    /** The list's shown rows that hold [title], once one has a height. */
    private fun RecyclerView.card(title: String): View? = (0 until childCount).map(::getChildAt)
        .firstOrNull { row -> row.height > 0 && row.all().any { it is TextView && it.isShown && it.text.toString() == title } }

    @Test
    fun `the home feed's cards show and scrolling it loads the next page`() {
        ActivityScenario.launch<ActivityMain>(MainActivityRouter().createIntent(RuntimeEnvironment.getApplication())).use { scenario ->
            val first = waitFor(scenario) { it.findViewById<RecyclerView>(R.id.fragment_home_main_recycler)?.card("Квартира 1, 2-комн.") }
            // The price must match exactly, with no spacing inside the number.
            assertTrue(first.all().any { it is TextView && it.isShown && it.text.toString() == "15250000 ₸" })
            scenario.onActivity { saveScreenshot(it.window.decorView, "home-feed-cards") }

            // Scrolling 3000 px down moves past the first page's cards, which makes the feed ask
            // for more.
            scenario.onActivity { it.findViewById<RecyclerView>(R.id.fragment_home_main_recycler).scrollBy(0, 3000) }
            // Matches the recorded call by path, by the presence of mainScreen, and by offset
            // "25", the start of the second 25-item page.
            waitFor { StubServer.calls.firstOrNull { it.path == "/bff/a/search" && it.params["mainScreen"] != null && it.params["offset"] == "25" } }
            // The next page's cards join the feed: all 45 live adverts.
            waitFor(scenario) { main ->
                main.findViewById<RecyclerView>(R.id.fragment_home_main_recycler).adapter!!.itemCount.takeIf { it >= 45 }
            }
        }
    }

    @Test
    fun `a search's result cards show and one opens its advert`() {
        val model = SearchModel(categoryId = "1", categoryLabel = "Продажа квартир", regionId = "1", complexId = "", fullComplexId = "", complexName = "", searchFilters = "")
        // The model asks for category "1" in region "1", with every complex field and the filters
        // empty.
        val intent = SearchResultRouter().createIntent(RuntimeEnvironment.getApplication(), SearchData(model, null, false))
        ActivityScenario.launch<SearchResultActivity>(intent).use { scenario ->
            val card = waitFor(scenario) { it.findViewById<RecyclerView>(R.id.fragment_search_result_recycler_view)?.card("3-комнатная квартира, 80 м²") }
            scenario.onActivity { saveScreenshot(it.window.decorView, "search-result-cards") }

            tap(card)
            // nextStartedActivity is null until the tap starts an activity, so waitFor polls until
            // it does.
            val opened = waitFor(scenario) { shadowOf(it).nextStartedActivity }
            // The URI also serves as the failure message, so a failure shows what was opened.
            assertTrue(opened.toUri(0), opened.toUri(0).contains("102"))
        }
    }
}
