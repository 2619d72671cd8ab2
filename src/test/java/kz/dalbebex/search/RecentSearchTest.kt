/*
 * Checks that a recent search written to the app's database shows on the third page of the
 * Favorites tab and, when tapped, opens a SearchResultFragment whose list holds the count row and
 * the matching adverts. The test clears the stored searches and writes one recent search. It then
 * builds ActivityMain, switches the bottom navigation to Favorites, pages to index 2, reads that
 * page's row texts, taps the row and polls the result list. Each step that posts work to the main
 * looper is followed by idle(), so the queued tasks run before any view is read.
 */
package kz.dalbebex.search

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.db.DBSearches
import kz.dalbebex.favorites.FragmentHomeFavoritesAndSearch
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.search.results.presentation.view.SearchResultFragment
import kz.dalbebex.stub.SearchRoutes
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kz.dalbebex.saveScreenshot
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kz.dalbebex.tap

/**
 * A search the user ran is kept as a recent search; in the Favorites tab's "searches" page
 * a tap on it runs it again and its results show.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecentSearchTest {

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Runs before each test, so every test starts from AppStart.run() followed by
     * SearchRoutes.seed(), in that order.
     */
    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed()
    }

    /**
     * Collects the text of every TextView under this view, depth first in child order. A view that
     * is neither a TextView nor a ViewGroup adds nothing, so images drop out of the lists the
     * assertions compare.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun idle() {
        // Runs the tasks already due on the paused main looper, such as those posted by fragment
        // transactions and clicks, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a recent search runs again from the favorites tab`() {
        DBSearches().apply {
            // Clears stored searches first, so the recent list holds exactly the one entry written
            // next, as the single-item assertion expects.
            removeAllSavedSearches()
            setRecentSearch("Квартиры до 40 млн", "&query[data][_price.srch][to]=40000000", null, "Продажа квартир",
                "1", "1", "", "", "", "", 1, listOf("1"))
        }
        // setup() takes the activity through create, start and resume, so its fragments exist
        // before the navigation item is changed.
        val activity = Robolectric.buildActivity(ActivityMain::class.java, MainActivityRouter().createIntent(context)).setup().get()
        // Setting selectedItemId acts like a tap on the Favorites item; the fragment switch it
        // causes is posted, hence the idle() after it.
        activity.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view).selectedItemId = R.id.bottom_navigation_menu_favorite
        idle()
        // The tab's fragment lives in the child manager of one of the activity's top-level
        // fragments, so one level of child managers is searched; single() fails the test if none
        // or several match.
        val favorites = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<FragmentHomeFavoritesAndSearch>().single()
        // The page change takes effect on the looper, hence the idle() that follows.
        favorites.changeCurrentTab(2)
        idle()

        val recent = activity.findViewById<ViewGroup>(R.id.fragment_search_history_layout_recent_searches)
        assertEquals(listOf("Квартиры до 40 млн"), recent.texts())
        saveScreenshot(activity.window.decorView, "search-history")
        // search_layout is looked up inside the recent-searches group, so the tap lands on that
        // row and not on a view with the same id elsewhere.
        tap(recent.findViewById<View>(R.id.search_layout))
        idle()

        // The results are added to the favorites fragment's parent manager under this tag; the
        // cast fails the test if nothing or another type is found there.
        val results = favorites.parentFragmentManager.findFragmentByTag("search_history_result") as SearchResultFragment
        val list = results.requireView().findViewById<RecyclerView>(R.id.fragment_search_result_recycler_view)
        // Results load asynchronously. So the loop idles, forces a measure with unspecified specs
        // and a 1080×1920 layout, so the RecyclerView creates rows. It stops at three children
        // (the count row plus two adverts), retrying every 50 ms for at most 10 s. On timeout, the
        // assertion below reports what was shown.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            if (list.childCount >= 3) break
            Thread.sleep(50)
        }
        val rows = (0 until list.childCount).map { list.getChildAt(it).texts() }
        // The search was of all regions (region 1): the flats within 40 M in Алматы and Астана.
        assertEquals(listOf(listOf("Найдено объявлений: 2"), listOf("2-комнатная квартира, 54 м²", "30000000 ₸"), listOf("1-комнатная квартира, 38 м²", "25000000 ₸")), rows)
    }
}
