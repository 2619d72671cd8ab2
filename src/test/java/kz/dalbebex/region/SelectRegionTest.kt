/*
 * Launches SelectRegionContainerActivity from SelectRegionRouter's intent for parent region "1",
 * with the stub search routes seeded. It polls the main looper until the server's regions reach
 * the list adapter, then taps the all-regions row and reads the activity's result. Helpers lay out
 * the RecyclerView by hand, collect its rows' TextViews, and climb from a text up to its row so
 * the tap lands where the click listener is. A second test recreates the activity and checks the
 * list comes back without the progress bar.
 */
package kz.dalbebex.region

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.region.domain.model.Item
import kz.dalbebex.region.ui.select.RegionItemAdapter
import kz.dalbebex.region.ui.newSelect.SelectRegionContainerActivity
import kz.dalbebex.region.ui.newSelect.region.ui.SelectRegionRouter
import kz.dalbebex.stub.SearchRoutes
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
 * The filters' region row opens the region choice (SelectRegionRouter); the regions come
 * from the server, and the all-regions row closes the screen with it as the result.
 */
@RunWith(AndroidJUnit4::class)
class SelectRegionTest {

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        AppStart.run()
        // Reseeds the stub data the region list is served from, so each test sees the same
        // regions.
        SearchRoutes.seed()
    }

    private fun open(): SelectRegionContainerActivity {
        val intent = SelectRegionRouter().createIntent(context, "1", null)
        return Robolectric.buildActivity(SelectRegionContainerActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper until the list holds a region named [name], or 10 s passed. */
    private fun SelectRegionContainerActivity.regionNames(name: String): List<String> {
        // The regions arrive asynchronously, so the loop alternates idling with 50 ms sleeps. If
        // the name never shows up it returns the last names seen, so the caller's assertion
        // message lists them.
        val deadline = System.currentTimeMillis() + 10_000
        var names = emptyList<String>()
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val adapter = findViewById<RecyclerView?>(R.id.fragment_select_region_list)?.adapter as? RegionItemAdapter
            // Only Item rows contribute a title; mapNotNull drops headers and dividers.
            names = adapter?.currentList.orEmpty().mapNotNull { (it as? Item)?.title }
            if (name in names) break
            Thread.sleep(50)
        }
        return names
    }

    /** The laid-out rows' texts. */
    private fun SelectRegionContainerActivity.rows(): List<TextView> {
        val list = findViewById<RecyclerView>(R.id.fragment_select_region_list)
        // measure(0, 0) asks for unspecified size, and the explicit 1080×1920 layout makes the
        // RecyclerView attach child views for its visible rows. Without it, childCount would be 0
        // and no texts would be found.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).flatMap { i -> list.getChildAt(i).texts() }
    }

    /** The list row (the RecyclerView's child) that holds this view. */
    private fun android.view.View.row(): android.view.View =
        if (parent is RecyclerView) this else (parent as android.view.View).row()

    private fun android.view.View.texts(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun `the regions come from the server and the all-regions row returns it`() {
        val activity = open()
        val names = activity.regionNames("Астана")
        assertTrue(names.toString(), "Алматы" in names && "Астана" in names)

        // The "all regions" row closes the screen with its region as the choice.
        val allRegions = context.getString(R.string.all_regions)
        tap(activity.rows().first { it.text.toString() == allRegions }.row())
        shadowOf(Looper.getMainLooper()).idle()
        // Idling, sleeping, then idling again lets work that finishes off the main thread post its
        // result before the activity's state is checked.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("1", shadowOf(activity).resultIntent.getStringExtra("region_id"))
        assertEquals(context.getString(R.string.all_regions), shadowOf(activity).resultIntent.getStringExtra("region_name"))
    }

    @Test
    fun `after a turn the loaded list shows no progress bar`() {
        val intent = SelectRegionRouter().createIntent(context, "1", null)
        val controller = Robolectric.buildActivity(SelectRegionContainerActivity::class.java, intent).setup()
        assertTrue("Астана" in controller.get().regionNames("Астана"))

        // recreate() destroys and rebuilds the activity as on a configuration change. The rebuilt
        // list must hold the regions again while the progress view is hidden.
        controller.recreate()
        val activity = controller.get()
        assertTrue("Астана" in activity.regionNames("Астана"))
        assertFalse(activity.findViewById<android.view.View>(R.id.fragment_select_region_progress).isShown)
    }
}
