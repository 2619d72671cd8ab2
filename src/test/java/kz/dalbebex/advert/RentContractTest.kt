/*
 * Opens rental advert 1002, finds the view carrying the rent contract title, taps its nearest
 * clickable ancestor and waits for the bottom sheet fragment to have a view. A tap on the sheet's
 * download button must then queue exactly one request with the system download manager.
 * Robolectric's shadow of that service records the request, and its URI is compared with the
 * expected file address.
 */
package kz.dalbebex.advert

import android.app.DownloadManager
import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.detail.presentation.view.rentcontract.RentContractBottomSheetDialog
import kz.dalbebex.stub.AdvertRoutes
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kz.dalbebex.saveScreenshot
import org.robolectric.Shadows.shadowOf
import kz.dalbebex.tap

/**
 * The details of a rental advert offer the rent contract template; its sheet's "download"
 * hands the contract file to the system's download manager.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RentContractTest {

    @Before
    fun start() {
        AppStart.run()
        AdvertRoutes.reset()
    }

    @Test
    fun `the rent contract of a rental advert is downloaded from its sheet`() {
        val activity = AdvertScreen.open(1002L)
        val views = ArrayList<View>()
        val title = activity.getString(R.string.component_rent_contract_title)
        // findViewsWithText appends to the list, so the list is cleared on each poll; single()
        // below then fails if more than one view carries the title.
        AdvertScreen.waitFor { views.clear(); activity.window.decorView.findViewsWithText(views, title, View.FIND_VIEWS_WITH_TEXT); views.isNotEmpty() }

        var entry = views.single()
        while (!entry.hasOnClickListeners()) entry = entry.parent as View
        tap(entry)
        // The sheet is searched for among the activity's fragments on each call, because it is
        // added only after the tap is handled.
        val sheet = { activity.supportFragmentManager.fragments.filterIsInstance<RentContractBottomSheetDialog>().firstOrNull() }
        AdvertScreen.waitFor { sheet()?.view != null }
        saveScreenshot(sheet()!!.dialog!!.window!!.decorView, "rent-contract-sheet")
        tap(sheet()!!.requireView().findViewById<View>(R.id.fragment_rent_contract_bottom_sheet_download))

        // The shadow of the download service counts queued requests and keeps each one, so the
        // test can read the request back without any download taking place.
        val downloads = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        assertEquals("https://app.listings.example/data/rent_contract_ru.pdf", shadowOf(downloads.getRequest(0)).uri.toString())
    }
}
