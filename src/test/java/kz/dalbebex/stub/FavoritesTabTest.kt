package kz.dalbebex.stub

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import kz.albevo.domain.FirstLaunchRepository
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.all
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.saveScreenshot
import kz.dalbebex.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import java.text.SimpleDateFormat
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 34: with three favourites on the server, the Favorites tab lists all three (their adverts
 * asked for at once from a/getMany), each card with its city and the day the advert was added.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FavoritesTabTest {

    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed(); AdvertRoutes.reset()
        KoinJavaComponent.get<FirstLaunchRepository>(FirstLaunchRepository::class.java).setNotFirstRun()
    }

    @After
    fun restore() = SearchRoutes.seed()

    @Test
    fun `the favorites tab lists every favourite advert`() {
        val now = "${System.currentTimeMillis() / 1000}"
        synchronized(SearchRoutes) { listOf(1001L, 1002L, 1003L).forEach { SearchRoutes.favorites += SearchRoutes.FavoriteAdvert(it, "", now) } }
        ActivityScenario.launch<ActivityMain>(MainActivityRouter().createIntent(RuntimeEnvironment.getApplication())).use { scenario ->
            scenario.onActivity {
                it.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view).selectedItemId = R.id.bottom_navigation_menu_favorite
            }
            fun shown(main: ActivityMain) = main.findViewById<RecyclerView>(R.id.fragment_advert_favorites_recycler_view)?.all()
                ?.filterIsInstance<TextView>()?.filter { it.isShown }?.map { it.text.toString() }.orEmpty()
            waitFor(scenario) { main -> shown(main).takeIf { "2-комнатная квартира, 54 м², 5/9 этаж" in it && "1-комнатная квартира, 38 м²" in it } }
            // A live advert's card shows its city and the day it was added.
            scenario.onActivity { main ->
                val card = main.findViewById<RecyclerView>(R.id.fragment_advert_favorites_recycler_view).all()
                    .first { row -> row.parent is RecyclerView && row.all().any { it is TextView && it.text.toString() == "2-комнатная квартира, 54 м², 5/9 этаж" } }
                assertEquals("Алматы", card.findViewById<TextView>(R.id.layout_advert_item_city).text.toString())
                assertEquals(SimpleDateFormat("d MMMM").format(SimpleDateFormat("yyyy-MM-dd").parse("2026-12-01")!!),
                    card.findViewById<TextView>(R.id.layout_advert_footer_date_view).text.toString())
            }
            scenario.onActivity { saveScreenshot(it.window.decorView, "favorites-three") }
            // The third is further down the list.
            scenario.onActivity { it.findViewById<RecyclerView>(R.id.fragment_advert_favorites_recycler_view).scrollBy(0, 2000) }
            waitFor(scenario) { main -> shown(main).takeIf { "1-комнатная квартира, 42 м², ЖК «Алатау»" in it } }
        }
    }
}
