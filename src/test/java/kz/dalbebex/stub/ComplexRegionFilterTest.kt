/*
 * Checks the complex filters when no region is chosen. The main activity opens on the complex list
 * through a deep-link extra. Tapping the filter button produces a started-for-result intent, which
 * builds SearchComplexActivity by hand with Robolectric.buildActivity. Its form and toolbar are
 * then checked and its apply button is tapped. RESULT_OK is delivered back to the main activity
 * with receiveResult. The assertions cover the /complex/search call made after that and the count
 * text the list shows.
 */
package kz.dalbebex.stub

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.albevo.domain.FirstLaunchRepository
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.all
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.saveScreenshot
import kz.dalbebex.searchcomplex.presentation.SearchComplexActivity
import kz.dalbebex.tap
import kz.dalbebex.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The complexes' filters show the region the list is searched in. With no region chosen the
 * form says every region, and the list it applies asks without a region and lists every region's
 * complexes.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComplexRegionFilterTest {

    /**
     * A getter, resolving the application context on each use.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed()
        GlobalContext.get().get<FirstLaunchRepository>().setNotFirstRun()
    }

    /** The filter button's click blocks every debounced click until a delayed task enables them again: run. */
    @After
    fun enableClicks() {
        // Moves the main looper's clock 500 ms ahead, running every task due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /**
     * Gives null while the view is missing, so the waits keep polling until the list exists.
     */
    private fun shownTexts(view: View?) = view?.all()?.filterIsInstance<TextView>()?.filter { it.isShown }?.map { it.text.toString() }

    @Test
    fun `the filters show every region and the list applied lists every region's complexes`() {
        val intent = MainActivityRouter().createIntent(context, bundleOf("deep_link_uri" to "dalbebex://complex"))
        // setup drives the activity through create, start, resume and visible, so its views can be
        // found at once.
        val main = Robolectric.buildActivity(ActivityMain::class.java, intent).setup().get()
        waitFor { shownTexts(main.findViewById<RecyclerView>(R.id.fragment_complex_list_recycler_view))?.takeIf { "ЖК Тенгри" in it } }

        tap(main.findViewById(R.id.fragment_complex_list_layout_filter))
        // Only a started-for-result intent aimed at SearchComplexActivity counts; any other yields
        // null and the wait goes on.
        val request = waitFor { shadowOf(main).nextStartedActivityForResult?.takeIf { it.intent.component?.className == SearchComplexActivity::class.java.name } }
        val filters = Robolectric.buildActivity(SearchComplexActivity::class.java, request.intent).setup().get()
        val form = waitFor { shownTexts(filters.findViewById<RecyclerView>(R.id.fragment_search_complex_filter_fields_recycler_view))?.takeIf { "Регион" in it } }
        // With no region chosen the form shows no city name.
        assertFalse(form.toString(), "Алматы" in form)
        assertTrue(form.toString(), "Все регионы" in form)
        // The toolbar names the screen and has its back arrow beside "Сбросить".
        val toolbar = filters.findViewById<androidx.appcompat.widget.Toolbar>(R.id.fragment_search_complex_toolbar)
        assertTrue(toolbar.title == "Фильтры" && toolbar.navigationIcon != null)
        saveScreenshot(filters.window.decorView, "complex-filters-region")

        // Records the call count so the search lookup below only sees calls made after apply.
        val before = StubServer.calls.size
        tap(filters.findViewById(R.id.fragment_search_complex_apply_filter_button))
        // takeIf turns false into null, so the wait ends only once the filters activity is
        // finishing.
        waitFor { filters.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(filters).resultCode)
        // Passes the filters' result to the main activity by hand, with no data intent, since the
        // two activities were built separately.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        // Every region's complexes: all three.
        val search = waitFor { StubServer.calls.drop(before).lastOrNull { it.path == "/complex/search" } }
        waitFor { shownTexts(main.findViewById<RecyclerView>(R.id.fragment_complex_list_recycler_view))?.takeIf { "3 жилых комплекса" in it } }
        // A null regionAlias means the request was sent without a region parameter.
        assertEquals(null, search.params["regionAlias"])
    }
}
