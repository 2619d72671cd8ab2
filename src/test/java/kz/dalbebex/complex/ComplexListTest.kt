package kz.dalbebex.complex

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kz.dalbebex.saveScreenshot

/**
 * The complexes link of the home screen (`dalbebex://complex`) opens the residential
 * complex list in the Home flow, filled from the server's /complex/search.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComplexListTest {

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed()
        // The user has launched the app before: no language choice over the main screen.
        GlobalContext.get().get<FirstLaunchRepository>().setNotFirstRun()
    }

    /**
     * Collects texts depth-first in child order. Views that are neither TextViews nor ViewGroups
     * add nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun `the complex link opens the list of complexes`() {
        val intent = MainActivityRouter().createIntent(context, bundleOf("deep_link_uri" to "dalbebex://complex"))
        val activity = Robolectric.buildActivity(ActivityMain::class.java, intent).setup().get()

        var texts = emptyList<String>()
        // The loop ends at this deadline or when "ЖК Есиль" appears. The assertion after it then
        // reports whatever texts were last read.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val list = activity.findViewById<RecyclerView?>(R.id.fragment_complex_list_recycler_view)
            if (list != null) {
                // Unspecified measure specs, then a 1080×4000 layout, so the RecyclerView binds
                // its rows even though the window doesn't lay it out here.
                list.measure(0, 0); list.layout(0, 0, 1080, 4000)
                texts = list.texts()
                if ("ЖК Есиль" in texts) break
            }
            Thread.sleep(50)
        }
        assertTrue(texts.toString(), texts.containsAll(listOf("3 жилых комплекса", "ЖК Алатау", "ЖК Тенгри", "ЖК Есиль")))
        // `StubServer.calls` records requests, and the latest `/complex/search` call must have
        // asked for page 1.
        assertEquals("1", StubServer.calls.last { it.path == "/complex/search" }.params["page"])

        // Drawn at a phone's size: the toolbar on top, the filter, map button and a card's heart with a size.
        activity.findViewById<View>(R.id.fragment_complex_list_recycler_view).requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        saveScreenshot(activity.window.decorView, "complex-list")
        val toolbar = activity.findViewById<View>(R.id.toolbar)
        // For each view, the failure message is its resource entry name. `findViewById` returns
        // the first match, so the heart checked is the first card's.
        for (id in listOf(R.id.toolbar, R.id.fragment_complex_list_layout_filter, R.id.fragment_complex_list_map_button, R.id.layout_complex_advert_favorite_icon)) {
            val view = activity.findViewById<View>(id)
            assertTrue(view.resources.getResourceEntryName(id), view.isShown && view.width > 0 && view.height > 0)
        }
        // The list's top y in window coordinates. The toolbar's top must be above it.
        val below = IntArray(2).also { activity.findViewById<View>(R.id.fragment_complex_list_recycler_view).getLocationInWindow(it) }[1]
        assertTrue(IntArray(2).also { toolbar.getLocationInWindow(it) }[1] < below)
    }
}
