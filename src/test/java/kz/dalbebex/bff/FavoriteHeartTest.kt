/*
 * Opens search results for flat sales the way SearchResultRouter builds them. The test finds a
 * card's heart button by the card's title and taps it as a signed-in user. The stub's favourites
 * are then polled to see the add or the remove land, the app's success text is awaited in the
 * window, and the button's checked state is read. Every read and write of SearchRoutes or
 * AdvertRoutes data here is made while holding a lock on that route object. start and restore
 * reset all three route sets, so the added advert and any favourites do not carry over.
 */
package kz.dalbebex.bff

import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.bff.ui.widget.CheckableImageButton
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.all
import kz.dalbebex.search.presentation.model.SearchData
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.presentation.router.SearchResultRouter
import kz.dalbebex.search.results.presentation.SearchResultActivity
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.waitFor
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RuntimeEnvironment
import kz.dalbebex.tap

/**
 * From the BFF: the signed-in user taps the heart on a card of a search's results (the BFF
 * `favorites:add` action); the advert joins the server's favourites, the heart fills and the app
 * says so. A second tap (`favorites:remove`) takes it off again.
 */
@RunWith(AndroidJUnit4::class)
class FavoriteHeartTest {

    /**
     * The heart lookup matches a card's text against this title exactly.
     */
    private val title = "2-комнатная квартира, 54 м², 5/9 этаж"

    @Before
    fun start() {
        AppStart.run()
        AdvertRoutes.reset(); AuthRoutes.reset(); SearchRoutes.seed()
        // Advert 1001 of the details server is found by the search too.
        synchronized(SearchRoutes) { SearchRoutes.adverts += SearchRoutes.Advert(1001, 1, 11, 32_500_000, 2, 43.251, 76.911, title) }
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
    }

    @After
    fun restore() {
        SearchRoutes.seed(); AuthRoutes.reset(); AdvertRoutes.reset()
    }

    /**
     * The first favourite for the given advert id, or null; by default the id is the advert added
     * in start.
     */
    private fun favorite(advertId: Long = 1001L) = synchronized(SearchRoutes) { SearchRoutes.favorites.firstOrNull { it.advertId == advertId } }

    /**
     * Waits until some TextView in the window shows the text of the given string resource.
     */
    private fun message(scenario: ActivityScenario<SearchResultActivity>, text: Int) = waitFor(scenario) { main ->
        main.window.decorView.all().filterIsInstance<TextView>().firstOrNull { it.text == main.getString(text) }
    }

    /** Flats for sale in all regions, opened as the app's router opens results. */
    private fun results(): ActivityScenario<SearchResultActivity> {
        val model = SearchModel(categoryId = "1", categoryLabel = "Продажа квартир", regionId = "1", complexId = "", fullComplexId = "", complexName = "", searchFilters = "")
        val intent = SearchResultRouter().createIntent(RuntimeEnvironment.getApplication(), SearchData(model, null, false))
        return ActivityScenario.launch(intent)
    }

    /** The heart on the card titled [cardTitle]. */
    private fun heart(scenario: ActivityScenario<SearchResultActivity>, cardTitle: String) = waitFor(scenario) { main ->
        val list = main.findViewById<RecyclerView>(R.id.fragment_search_result_recycler_view) ?: return@waitFor null
        // The list is measured and laid out at 1080×1920 on every poll so that its rows are
        // attached and counted by childCount; measure(0, 0) passes unspecified size specs.
        // single() throws if the matching row has no CheckableImageButton or more than one.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it).all() }
            .firstOrNull { row -> row.any { it is TextView && it.text.toString() == cardTitle } }
            ?.filterIsInstance<CheckableImageButton>()?.single()
    }

    @Test
    fun `the heart on a search result adds the advert to the server's favourites, a second tap removes it`() {
        results().use { scenario ->
            val heart = heart(scenario, title)
            // The advert is not a favourite yet, so the heart starts unchecked.
            assertFalse(heart.isChecked)

            tap(heart)
            // The order is the server's favourite first, then the app's message, then the button's
            // checked state.
            waitFor { favorite() }
            message(scenario, R.string.fragment_advert_detail_save_favorite_success)
            assertTrue(heart.isChecked)

            tap(heart)
            message(scenario, R.string.fragment_advert_detail_delete_favorite_success)
            // takeIf turns false into null, so this wait lasts until favorite() returns null.
            waitFor { (favorite() == null).takeIf { it } }
            assertFalse(heart.isChecked)
        }
    }

    @Test
    fun `after an advert that could not be loaded, the heart on another result still adds that one to the favourites`() {
        results().use { scenario ->
            val gone = heart(scenario, title)
            val other = heart(scenario, "3-комнатная квартира, 80 м²")
            // Advert 1001 is taken off the server after the results showed it, so its load finds nothing.
            synchronized(AdvertRoutes) { AdvertRoutes.adverts.remove("1001") }
            synchronized(SearchRoutes) { SearchRoutes.adverts.removeAll { it.id == 1001L } }

            tap(gone)
            // Waits until the activity has no running loaders, so whatever the tap started has
            // ended before the favourites are checked.
            waitFor(scenario) { main -> (!LoaderManager.getInstance(main).hasRunningLoaders()).takeIf { it } }
            // No favourite was recorded for the advert that is gone.
            assertNull(favorite())

            tap(other)
            // 102 is the advert id the other card's tap is expected to add.
            waitFor { favorite(102L) }
            message(scenario, R.string.fragment_advert_detail_save_favorite_success)
        }
    }
}
