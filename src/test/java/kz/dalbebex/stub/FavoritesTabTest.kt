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
import android.os.Looper
import android.view.View
import android.widget.Button
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.dalbebex.tap
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.text.SimpleDateFormat
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * With three favourites on the server, the Favorites tab lists all three (their adverts
 * asked for at once from a/getMany), each card with its city and the day the advert was added.
 * A card's heart takes the advert off the list with an undo bar: its "Отменить" puts it back, and
 * when its timer ends the advert is deleted from the server's favourites.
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
    fun restore() {
        SearchRoutes.seed()
        AuthRoutes.reset()
    }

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

    @Test
    fun `the heart takes a favourite off the list, undo brings it back, and once the timer ends the server deletes it`() {
        AuthRoutes.reset()
        runBlocking { KoinJavaComponent.get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
        val now = "${System.currentTimeMillis() / 1000}"
        synchronized(SearchRoutes) { listOf(1001L, 1003L).forEach { SearchRoutes.favorites += SearchRoutes.FavoriteAdvert(it, "", now) } }
        ActivityScenario.launch<ActivityMain>(MainActivityRouter().createIntent(RuntimeEnvironment.getApplication())).use { scenario ->
            scenario.onActivity {
                it.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view).selectedItemId = R.id.bottom_navigation_menu_favorite
            }
            fun card(main: ActivityMain) = main.findViewById<RecyclerView?>(R.id.fragment_advert_favorites_recycler_view)?.all()
                ?.firstOrNull { row -> row.parent is RecyclerView && row.all().any { it is TextView && it.isShown && it.text.toString() == "2-комнатная квартира, 54 м², 5/9 этаж" } }
            fun heart(main: ActivityMain) = card(main)?.findViewById<View>(R.id.layout_advert_item_favorite_icon)

            val first = waitFor(scenario) { heart(it) }
            // Robolectric moves its clock on for each frame an animation asks for, so one idle() runs the
            // undo bar's 5-second progress (and its timer) to the end at once. Here frames wait for the
            // clock, which moves 20 ms a step, as the user's time goes by.
            ShadowChoreographer.setPaused(true)
            fun <T> soon(check: (ActivityMain) -> T?): T {
                repeat(150) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                    var value: T? = null
                    scenario.onActivity { value = check(it) }
                    value?.let { return it }
                    Thread.sleep(50)
                }
                throw AssertionError("timed out")
            }
            tap(first)
            val undo = soon { main ->
                main.window.decorView.all().firstOrNull { it is Button && it.isShown && it.text.toString() == "Отменить" }?.takeIf { card(main) == null }
            }
            // Half a second for the list and the bar to settle, as a user takes before tapping.
            repeat(25) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
            scenario.onActivity { saveScreenshot(it.window.decorView, "favorites-removed") }
            tap(undo)
            val back = soon { heart(it) }
            // Undone, the card is back and the advert stays a favourite on the server after the bar's time.
            repeat(300) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
            scenario.onActivity { saveScreenshot(it.window.decorView, "favorites-restored") }
            Thread.sleep(500)
            assertTrue(synchronized(SearchRoutes) { SearchRoutes.favorites.any { it.advertId == 1001L } })
            tap(back)
            soon { main -> (card(main) == null).takeIf { it } }
            // The undo bar's timer runs out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            waitFor { synchronized(SearchRoutes) { SearchRoutes.favorites.map { it.advertId } }.takeIf { 1001L !in it } }
        }
    }
}
