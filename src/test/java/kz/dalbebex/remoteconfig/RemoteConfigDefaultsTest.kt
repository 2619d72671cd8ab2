package kz.dalbebex.remoteconfig

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.CompoundButton

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import java.time.Duration

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.db.DBCategories
import kz.dalbebex.db.DBSearches
import kz.dalbebex.search.presentation.ActivityAdvancedSearch
import kz.dalbebex.search.presentation.model.SearchData
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.presentation.SearchResultActivity
import kz.dalbebex.search.results.presentation.router.SearchResultRouter
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.tap
import kz.dalbebex.waitFor

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app's Remote Config defaults (assets/remote_config_defaults.json) are what the switches read
 * from the app's start: with no switch set by the test, the filters of a search offer the
 * "save search" switch, which only the defaults turn on.
 */
@RunWith(AndroidJUnit4::class)
class RemoteConfigDefaultsTest {

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed()
    }

    /** The filter button's debounced click is let go, and the filters' stored searches dropped. */
    @After
    fun dropStoredSearches() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        DBSearches().removeAllSavedSearches()
        DBCategories().deleteDB()
    }

    @Test
    fun `the filters offer to save the search from the app's start`() {
        val model = SearchModel(
            categoryId = "1", categoryLabel = "Продажа квартир", regionId = "1", complexId = "",
            fullComplexId = "", complexName = "", searchFilters = "",
        )
        val results = Robolectric.buildActivity(
            SearchResultActivity::class.java, SearchResultRouter().createIntent(context, SearchData(model, null, false)),
        ).setup().get()
        tap(waitFor { results.findViewById<View>(R.id.fragment_search_result_layout_filter)?.takeIf { it.isShown } })
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(results).nextStartedActivityForResult
        assertEquals(ActivityAdvancedSearch::class.java.name, request.intent.component?.className)

        val filters = Robolectric.buildActivity(ActivityAdvancedSearch::class.java, request.intent).setup().get()
        waitFor { filters.findViewById<CompoundButton>(R.id.layout_save_search_switch)?.takeIf { it.isShown } }
    }
}
