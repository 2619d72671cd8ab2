/*
 * Opens the region picker against regions seeded on the stub server and waits for Астана to appear
 * in the list. It then types "Шым" into the search field and waits until Шымкент is shown and
 * Астана is gone. Because Шымкент has districts, tapping it leads to a district step, where the
 * whole-city header and then the apply button are tapped. The test ends once the activity is
 * finishing and checks the result code and the region id and name in its result intent. The row
 * helper finds a shown row by a visible TextView whose text equals the name exactly.
 */
package kz.dalbebex.stub

import android.app.Activity
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.all
import kz.dalbebex.region.ui.newSelect.SelectRegionContainerActivity
import kz.dalbebex.region.ui.newSelect.region.ui.SelectRegionRouter
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import kz.dalbebex.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * In the region choice, the search box finds a city by the start of its name among the
 * server's regions, and choosing it closes the screen with it.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RegionSearchTest {

    /**
     * A getter, so each use asks ApplicationProvider again rather than holding a context in the
     * test instance.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        AppStart.run()
        // Seeds the regions the picker lists, including the ids the result is checked against.
        SearchRoutes.seed()
    }

    /** The shown row of the region list that reads [name]. */
    private fun SelectRegionContainerActivity.row(name: String) = findViewById<RecyclerView>(R.id.fragment_select_region_list)?.let { list ->
        (0 until list.childCount).map(list::getChildAt).firstOrNull { row -> row.all().any { it is TextView && it.isShown && it.text.toString() == name } }
    }

    @Test
    fun `the search box finds a city and choosing it returns it`() {
        val intent = SelectRegionRouter().createIntent(context, "1", null)
        ActivityScenario.launch<SelectRegionContainerActivity>(intent).use { scenario ->
            waitFor(scenario) { it.row("Астана") }
            // Nothing is submitted after setText, so the search has to react to the text change
            // itself.
            scenario.onActivity { it.findViewById<EditText>(R.id.fragment_select_region_search_edittext).setText("Шым") }
            // Requiring Астана to be gone proves the list was filtered; Шымкент alone could also
            // be visible in the unfiltered list.
            val found = waitFor(scenario) { activity -> activity.row("Шымкент")?.takeIf { activity.row("Астана") == null } }
            scenario.onActivity { saveScreenshot(it.window.decorView, "region-search") }
            // A city with districts shows its arrow at the row's end.
            assertTrue(found.findViewById<android.view.View>(R.id.region_item_arrow).let { it.isShown && it.left > found.width / 2 })

            tap(found)
            // Шымкент has districts: "Все районы" and OK choose the whole city.
            tap(waitFor(scenario) { it.findViewById<android.view.View?>(R.id.item_select_district_header_title)?.takeIf { v -> v.isShown } })
            // Waiting for the button to be enabled as well as shown keeps the tap from landing
            // before the whole-city choice takes effect.
            tap(waitFor(scenario) { it.findViewById<android.view.View>(R.id.fragment_select_district_apply_button).takeIf { b -> b.isShown && b.isEnabled } })
            // The shadow exposes the result code and intent set with setResult; it is only read
            // once the activity is finishing.
            val result = waitFor(scenario) { activity -> shadowOf(activity).takeIf { activity.isFinishing } }
            assertEquals(Activity.RESULT_OK, result.resultCode)
            // "3" is the id the seeded server gives Шымкент; the result carries it as a string
            // extra.
            assertEquals("3", result.resultIntent.getStringExtra("region_id"))
            assertEquals("Шымкент", result.resultIntent.getStringExtra("region_name"))
        }
    }
}
