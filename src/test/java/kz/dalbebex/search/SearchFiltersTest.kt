package kz.dalbebex.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kz.albevo.fetcher.Fetcher
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.search.presentation.ActivityAdvancedSearch
import kz.dalbebex.search.presentation.model.SearchData
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.presentation.SearchResultActivity
import kz.dalbebex.search.results.presentation.router.SearchResultRouter
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.db.DBCategories
import kz.dalbebex.db.DBSearches
import kz.dalbebex.all
import kz.dalbebex.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kz.dalbebex.tap
import kz.dalbebex.saveScreenshot
import kz.dalbebex.region.ui.newSelect.SelectRegionContainerActivity
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The results' filter button opens the filters (ActivityAdvancedSearch); a price filled in
 * there is counted on the search button and, applied, opens results that hold only the stored adverts within that price. The
 * filters' "save search" switch saves the search on the server.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchFiltersTest {

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed()
    }

    /**
     * The filters keep the category's filters and the search in the app's database: dropped. The
     * filter button's click blocks every debounced click until a delayed task enables them again: run.
     */
    @After
    fun dropStoredSearches() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        DBSearches().removeAllSavedSearches()
        DBCategories().deleteDB()
    }

    /** The texts of the list's rows, once it shows [rows] of them. */
    private fun FragmentActivity.rows(list: () -> RecyclerView?, rows: Int): List<List<String>> = waitFor {
        list()?.takeIf { it.measure(0, 0); it.layout(0, 0, 1080, 1920); it.childCount >= rows }
    }.let { l -> (0 until l.childCount).map { i -> l.getChildAt(i).all().filterIsInstance<TextView>().map { it.text.toString() } } }

    private class Filters(val results: SearchResultActivity, val request: Intent, val screen: ActivityAdvancedSearch)

    /** Flats for sale in all regions (region 1, the whole country), their results open; the filter button opens the filters, with "price to" set to [priceTo]. */
    private fun openFilters(priceTo: String): Filters {
        val model = SearchModel(
            categoryId = "1", categoryLabel = "Продажа квартир", regionId = "1", complexId = "",
            fullComplexId = "", complexName = "", searchFilters = "",
        )
        val results = Robolectric.buildActivity(
            SearchResultActivity::class.java, SearchResultRouter().createIntent(context, SearchData(model, null, false)),
        ).setup().get()
        results.rows({ results.findViewById(R.id.fragment_search_result_recycler_view) }, 3)

        tap(results.findViewById<View>(R.id.fragment_search_result_layout_filter))
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(results).nextStartedActivityForResult
        assertEquals(ActivityAdvancedSearch::class.java.name, request.intent.component?.className)
        val filters = Robolectric.buildActivity(ActivityAdvancedSearch::class.java, request.intent).setup().get()
        val price = waitFor {
            filters.findViewById<View>(R.id.layout_search_views)?.all()?.filterIsInstance<ViewGroup>()
                ?.firstOrNull { it.findViewById<TextView>(R.id.section_header)?.text == "Цена, ₸" }
        }
        price.all().filterIsInstance<EditText>()[1].setText(priceTo)
        return Filters(results, request.intent, filters)
    }

    @Test
    fun `a price set in the filters shows only the adverts within it`() {
        val filters = openFilters("40000000")
        // The price fields say which end they are; the button says Поиск, then counts, on the server, what the filters find (after a pause in typing).
        val price = filters.screen.findViewById<View>(R.id.layout_search_views).all().filterIsInstance<EditText>().take(2)
        assertEquals(listOf("от", "до"), price.map { it.hint.toString() })
        val button = filters.screen.findViewById<TextView>(R.id.btn_search)
        assertEquals("Поиск", button.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        // Within 40 M: the flat in Алматы and the one in Астана, every region being searched.
        assertEquals("Показать 2 объявлений", waitFor { button.text.toString().takeIf { it.startsWith("Показать") } })
        saveScreenshot(filters.screen.window.decorView, "search-filters-count")
        tap(button)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Activity.RESULT_OK, shadowOf(filters.screen).resultCode)
        shadowOf(filters.results).receiveResult(filters.request, Activity.RESULT_OK, shadowOf(filters.screen).resultIntent)
        val filtered = filters.results.rows({
            filters.results.supportFragmentManager.findFragmentByTag("search_result_second")?.view
                ?.findViewById(R.id.fragment_search_result_recycler_view)
        }, 3)
        assertEquals(listOf(listOf("Найдено объявлений: 2"), listOf("2-комнатная квартира, 54 м²", "30000000 ₸"), listOf("1-комнатная квартира, 38 м²", "25000000 ₸")), filtered)
    }

    /** The filters' region row shows the search's region (all regions), opens the region choice and shows the region chosen there, whose adverts the button counts. */
    @Test
    fun `the region row opens the region choice and shows the chosen region`() {
        val filters = openFilters("")
        val row = waitFor { filters.screen.findViewById<View>(R.id.widget_button_geo_container)?.takeIf { it.isShown } }
        val value = filters.screen.findViewById<TextView>(R.id.widget_button_geo_value)
        // Region "1" is the whole country to the app.
        val allRegions = context.getString(R.string.all_regions)
        waitFor { value.text.toString().takeIf { it == allRegions } }
        saveScreenshot(filters.screen.window.decorView, "search-filters")

        tap(row)
        val request = shadowOf(filters.screen).nextStartedActivityForResult
        assertEquals(SelectRegionContainerActivity::class.java.name, request.intent.component?.className)
        // The region choice loads the regions from the server; Алматы, a city with districts, opens its districts.
        val choice = Robolectric.buildActivity(SelectRegionContainerActivity::class.java, request.intent).setup().get()
        tap(waitFor { choice.shownText(R.id.fragment_select_region_list, "Алматы") }.row())
        // One row a district; a tap on its tick picks it and OK returns it to the filters.
        val district = waitFor { choice.shownText(R.id.fragment_select_district_list, "Алмалинский р-н") }
        assertTrue(district.row().height in 1 until choice.findViewById<View>(R.id.fragment_select_district_list).height / 4)
        tap(district, district.width - district.compoundPaddingRight / 2f)
        val ok = waitFor { choice.findViewById<View>(R.id.fragment_select_district_apply_button).takeIf { it.isShown && it.isEnabled } }
        saveScreenshot(choice.window.decorView, "select-district")
        tap(ok)
        val result = waitFor { shadowOf(choice).takeIf { choice.isFinishing } }
        shadowOf(filters.screen).receiveResult(request.intent, result.resultCode, result.resultIntent)

        assertEquals("Алмалинский р-н", waitFor { value.text.toString().takeIf { it == "Алмалинский р-н" } })
        // Of the flats for sale, only the one in that district of Алматы.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        val button = filters.screen.findViewById<TextView>(R.id.btn_search)
        assertEquals("Показать 1 объявлений", waitFor { button.text.toString().takeIf { it.startsWith("Показать 1") } })
    }

    /** The shown text [text] in a row of the shown list [list]. */
    private fun FragmentActivity.shownText(list: Int, text: String): TextView? = findViewById<RecyclerView?>(list)?.takeIf { it.isShown }
        ?.all()?.firstOrNull { it is TextView && it.isShown && it.text.toString() == text } as TextView?

    /** The list row (the RecyclerView's child) that holds this view. */
    private fun View.row(): View = if (parent is RecyclerView) this else (parent as View).row()

    /** With saved searches on (Remote Config), the "save search" switch stores the filters' search on the server. */
    @Test
    fun `the save search switch saves the search on the server`() {
        KoinJavaComponent.get<Fetcher>(Fetcher::class.java)
        val config = FirebaseRemoteConfig.getInstance()
        val defaults = config.all.mapValues { it.value.asString() }
        config.setDefaultsAsync(defaults + ("dalbebex_saved_search_available" to "saved_search_available"))
        try {
            val filters = openFilters("40000000")
            val switch = waitFor { filters.screen.findViewById<CompoundButton>(R.id.layout_save_search_switch)?.takeIf { it.isShown } }
            tap(switch)
            val saved = waitFor { SearchRoutes.savedSearches.singleOrNull() }

            assertEquals("Продажа квартир", saved.title)
            assertEquals("40000000", saved.query["params[query][data][_sys.price-2][to]"])
        } finally {
            config.setDefaultsAsync(defaults)
        }
    }

    /** The filters of a category the server does not know: the error view, with no search button. */
    @Test
    fun `filters the server cannot give show the error view`() {
        val model = SearchModel(
            categoryId = "99", categoryLabel = "Гаражи", regionId = "1", complexId = "",
            fullComplexId = "", complexName = "", searchFilters = "",
        )
        val filters = Robolectric.buildActivity(ActivityAdvancedSearch::class.java, ActivityAdvancedSearch.createIntent(context, model, null)).setup().get()
        waitFor { filters.findViewById<View>(R.id.fragment_advanced_search_progressbar).takeIf { it.visibility == View.GONE } }

        assertEquals(View.VISIBLE, filters.findViewById<View>(R.id.fragment_advanced_search_error_view_group).visibility)
        assertEquals(View.GONE, filters.findViewById<View>(R.id.btn_search).visibility)
    }
}
