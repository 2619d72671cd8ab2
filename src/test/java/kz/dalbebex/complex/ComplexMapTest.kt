/*
 * Tests the complex map opened from the complex list. The test opens the list by deep link, taps
 * its map button, and moves the Robolectric clock forward. It then builds `ComplexMapActivity`
 * from the started intent and waits for the cluster layer to gain pins. It checks that the pins
 * together account for every seeded complex, then taps one pin and reads the complex's name from
 * the "preview" sheet that appears.
 */
package kz.dalbebex.complex

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.internal.BaseMapObjectCollectionBinding
import kz.albevo.domain.FirstLaunchRepository
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.complex.domain.model.ComplexClusterViewData
import kz.dalbebex.complex.results.map.presentation.view.ComplexMapActivity
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.map.presentation.DalbebexMapView
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.tap
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kz.dalbebex.saveScreenshot
import java.time.Duration

/**
 * The map button of the complex list opens the complexes' map, one pin per complex (or
 * cluster of them) of the region (/complex/mapSearch); a tapped pin's complex (/complex/mapObject) shows in its sheet.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComplexMapTest {

    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed()
        GlobalContext.get().get<FirstLaunchRepository>().setNotFirstRun()
    }

    /**
     * Polls `check` for up to 10 s, idling the main looper and sleeping 50 ms between tries. On
     * timeout it returns silently, so the assertions that follow are what fail.
     */
    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && !check()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun `the list's map button shows the region's complexes and a tapped one in its sheet`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val intent = MainActivityRouter().createIntent(context, bundleOf("deep_link_uri" to "dalbebex://complex"))
        val main = Robolectric.buildActivity(ActivityMain::class.java, intent).setup().get()
        waitFor { main.findViewById<View?>(R.id.fragment_complex_list_map_button) != null }
        tap(main.findViewById(R.id.fragment_complex_list_map_button))
        // Robolectric's clock starts near 0; the map drops cluster requests within 500 ms of boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // Builds the map activity from the intent recorded for the map button's tap, because
        // Robolectric doesn't start it.
        val activity = Robolectric.buildActivity(ComplexMapActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val layer = activity.findViewById<DalbebexMapView>(R.id.layout_dalbebex_map_view).getClusterLayer() as BaseMapObjectCollectionBinding
        waitFor { layer.children.isNotEmpty() }

        // The list's region is every region: the whole country's map, Алматы's two complexes in one cluster, Астана's alone.
        val pins = layer.children.associateBy { (it.userData as ComplexClusterViewData).complexInfo.complexId }
        // A single pin counts 1 and a cluster counts its `number`. For example, a cluster of 2
        // plus one single pin makes 3, which must equal the number of seeded complexes.
        assertEquals(SearchRoutes.complexes.size, pins.values.map { it.userData as ComplexClusterViewData }.sumOf { if (it.isSingleItem()) 1 else it.number })

        // Delivers a tap to the pin of complex 503, passing the pin itself as the tapped object.
        pins.getValue(503L).dispatchTap(pins.getValue(503L), Point(51.120, 71.430))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        var sheet: DialogFragment? = null
        // The sheet is the child fragment tagged "preview", and the wait lasts until its view
        // exists.
        waitFor { sheet = fragment.childFragmentManager.findFragmentByTag("preview") as DialogFragment?; sheet?.view != null }
        assertEquals("ЖК Есиль", sheet!!.requireView().findViewById<TextView>(R.id.layout_complex_advert_item_name).text.toString())
        // The screenshot is taken of the sheet's dialog window, not of the activity's.
        saveScreenshot(sheet!!.dialog!!.window!!.decorView, "complex-map-sheet")
    }
}
