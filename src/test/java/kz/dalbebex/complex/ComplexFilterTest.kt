/*
 * Tests for the residential-complex filter screen. The first test opens the complex list by deep
 * link and taps its filter button. It then builds `SearchComplexActivity` from the intent recorded
 * for a result, types a price into the form, applies it, and hands `RESULT_OK` back to the main
 * screen. Finally it checks that only the matching complexes are listed. The second test fills
 * `complexFormFlags` with five checkbox filters, only one of which has an explanation, and scrolls
 * a one-row-high form through all of them. At each step, recycled rows must not keep that one's
 * info icon. Both tests read the form and the list through `texts`, which lays a list out and
 * waits for a given text.
 */
package kz.dalbebex.complex

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.albevo.domain.FirstLaunchRepository
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.customviews.labeledcheck.LabeledCheckBox
import kz.dalbebex.searchcomplex.presentation.SearchComplexActivity
import kz.dalbebex.searchcomplex.presentation.SearchComplexRouter
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.all
import kz.dalbebex.tap
import kz.dalbebex.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The complex list's filter button opens the complexes' filters (SearchComplexActivity,
 * its form from /complex/searchForm); a price set there and applied leaves in the list only the
 * complexes within it.
 */
@RunWith(AndroidJUnit4::class)
class ComplexFilterTest {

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
        // Advances the main looper's clock by 500 ms, running the delayed tasks due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** The texts of [list] once they hold [last]. */
    private fun texts(list: () -> RecyclerView?, last: String): List<String> = waitFor {
        // `measure(0, 0)` passes unspecified specs, and the 1080×4000 layout makes the
        // RecyclerView bind enough rows to fill that height. EditTexts count too, because they are
        // TextViews. `takeIf` yields null until `last` appears.
        list()?.let { it.measure(0, 0); it.layout(0, 0, 1080, 4000); it.all().filterIsInstance<TextView>().map { v -> v.text.toString() } }
            ?.takeIf { last in it }
    }

    @Test
    fun `a price set in the complex filters leaves only the complexes within it`() {
        // The `deep_link_uri` extra makes the main screen open the complex list.
        val intent = MainActivityRouter().createIntent(context, bundleOf("deep_link_uri" to "dalbebex://complex"))
        val main = Robolectric.buildActivity(ActivityMain::class.java, intent).setup().get()
        // This is only a wait: the returned texts are not used, but the list is known to be loaded
        // once it shows this complex.
        texts({ main.findViewById(R.id.fragment_complex_list_recycler_view) }, "ЖК Тенгри")

        tap(main.findViewById(R.id.fragment_complex_list_layout_filter))
        // (The main screen may ask for the notification permission first.)
        val request = waitFor { shadowOf(main).nextStartedActivityForResult?.takeIf { it.intent.component?.className == SearchComplexActivity::class.java.name } }
        // Robolectric doesn't start the requested activity, so it is built here from the recorded
        // intent.
        val filters = Robolectric.buildActivity(SearchComplexActivity::class.java, request.intent).setup().get()
        // A lambda, so each call looks the RecyclerView up again after rows are rebound.
        val form = { filters.findViewById<RecyclerView>(R.id.fragment_search_complex_filter_fields_recycler_view) }
        texts(form, "Цена, ₸")
        // The value goes into the form's last EditText.
        form().all().filterIsInstance<EditText>().last().setText("40000000")
        tap(filters.findViewById(R.id.fragment_search_complex_apply_filter_button))
        // `takeIf { it }` turns `false` into null, so the wait lasts until the filters screen
        // finishes.
        waitFor { filters.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(filters).resultCode)

        // Robolectric doesn't deliver activity results by itself. `receiveResult` hands
        // `RESULT_OK`, with no data, to the main screen for that request.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        val complexes = { main.findViewById<RecyclerView>(R.id.fragment_complex_list_recycler_view) }
        val shown = texts(complexes, "2 жилых комплекса")
        // Only the texts that start with "ЖК" are compared, in the order they appear in the list.
        assertEquals(listOf("ЖК Алатау", "ЖК Есиль"), shown.filter { it.startsWith("ЖК") })
    }

    @Test
    fun `a filter without an explanation shows no info icon when scrolled to in place of one with it`() {
        // The only flag with `infoTitle` and `infoText`. The four added next have just a label and
        // a name.
        SearchRoutes.complexFormFlags["ipoteka"] = """{"label":"Ипотека","name":"ipoteka","infoTitle":"Ипотека","infoText":"Ставка от 7%"}"""
        listOf("rassrochka" to "Рассрочка", "baspana72025" to "Баспана", "otbasyBank" to "Отбасы банк", "shareAgreement" to "Долевое участие")
            .forEach { (name, label) -> SearchRoutes.complexFormFlags[name] = """{"label":"$label","name":"$name"}""" }
        val filters = Robolectric.buildActivity(SearchComplexActivity::class.java, SearchComplexRouter().createIntent(context, false)).setup().get()
        val form = filters.findViewById<RecyclerView>(R.id.fragment_search_complex_filter_fields_recycler_view)
        texts({ form }, "Долевое участие")
        // The list is one row high and scrolled down a row at a time: the rows that left it are bound to the rows that come.
        val row = form.all().filterIsInstance<LabeledCheckBox>().first().height
        // Makes the form exactly one row high, so scrolling pushes rows out and the RecyclerView
        // reuses their views for the rows that come in.
        form.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY))
        form.layout(0, 0, 1080, row)
        // Twice the item count is more one-row scrolls than there are rows, so the last rows are
        // reached.
        repeat(form.adapter!!.itemCount * 2) {
            form.scrollBy(0, row)
            // For every checkbox row not labelled "Ипотека", the child at index 1 must be GONE.
            form.all().filterIsInstance<LabeledCheckBox>().filter { it.all().none { v -> v is TextView && v.text == "Ипотека" } }
                .forEach { assertEquals(View.GONE, it.getChildAt(1).visibility) }
        }
    }
}
