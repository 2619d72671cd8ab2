package kz.dalbebex.bff

import android.widget.TextView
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
        SearchRoutes.seed(); AuthRoutes.reset()
    }

    private fun favorite() = synchronized(SearchRoutes) { SearchRoutes.favorites.firstOrNull { it.advertId == 1001L } }

    private fun message(scenario: ActivityScenario<SearchResultActivity>, text: Int) = waitFor(scenario) { main ->
        main.window.decorView.all().filterIsInstance<TextView>().firstOrNull { it.text == main.getString(text) }
    }

    @Test
    fun `the heart on a search result adds the advert to the server's favourites, a second tap removes it`() {
        // Flats for sale in all regions, opened as the app's router opens results.
        val model = SearchModel(categoryId = "1", categoryLabel = "Продажа квартир", regionId = "1", complexId = "", fullComplexId = "", complexName = "", searchFilters = "")
        val intent = SearchResultRouter().createIntent(RuntimeEnvironment.getApplication(), SearchData(model, null, false))
        ActivityScenario.launch<SearchResultActivity>(intent).use { scenario ->
            val heart = waitFor(scenario) { main ->
                val list = main.findViewById<RecyclerView>(R.id.fragment_search_result_recycler_view) ?: return@waitFor null
                list.measure(0, 0); list.layout(0, 0, 1080, 1920)
                (0 until list.childCount).map { list.getChildAt(it).all() }
                    .firstOrNull { row -> row.any { it is TextView && it.text.toString() == title } }
                    ?.filterIsInstance<CheckableImageButton>()?.single()
            }
            assertFalse(heart.isChecked)

            tap(heart)
            waitFor { favorite() }
            message(scenario, R.string.fragment_advert_detail_save_favorite_success)
            assertTrue(heart.isChecked)

            tap(heart)
            message(scenario, R.string.fragment_advert_detail_delete_favorite_success)
            waitFor { (favorite() == null).takeIf { it } }
            assertFalse(heart.isChecked)
        }
    }
}
