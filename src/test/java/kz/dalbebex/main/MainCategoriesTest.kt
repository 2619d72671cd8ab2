/*
 * Builds ActivityMain past the first run with the search stub seeded and collapses the app bar so
 * the toolbar shows the category button. It opens the pop-up and checks its three category names.
 * Tapping "Аренда квартир" starts an ACTION_VIEW intent, whose URI is checked and then opened
 * through DeepLinks. The ActivityMain it starts is delivered back as a new intent, and the rows of
 * the results list are read. enableClicks() runs after each test.
 */
package kz.dalbebex.main

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.albevo.domain.FirstLaunchRepository
import com.google.android.material.appbar.AppBarLayout
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.deeplink.DeepLinks
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.all
import kz.dalbebex.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kz.dalbebex.saveScreenshot
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kz.dalbebex.tap

/**
 * The home toolbar's "choose category" opens the main-category pop-up (BFF
 * `a/mainCategories`); choosing a category opens its search link, which the app follows to that
 * category's results.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainCategoriesTest {

    /**
     * A getter, so each use asks ApplicationProvider again.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed()
        GlobalContext.get().get<FirstLaunchRepository>().setNotFirstRun()
    }

    /** A tapped row's click blocks every debounced click until a delayed task enables them again: run. */
    @After
    fun enableClicks() {
        // idleFor moves Robolectric's main-looper clock forward 500 ms, running every task that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun `a category chosen in the pop-up opens its results`() {
        val main = Robolectric.buildActivity(ActivityMain::class.java, MainActivityRouter().createIntent(context)).setup().get()
        // Waits until the app bar is laid out with a height, so collapsing it has an effect.
        val appBar = waitFor { main.findViewById<AppBarLayout>(R.id.fragment_home_main_header_app_bar_layout)?.takeIf { it.height > 0 } }
        saveScreenshot(main.window.decorView, "main-home")
        // The feed scrolled up past the categories: the toolbar offers the category choice.
        appBar.setExpanded(false, false)
        tap(waitFor { main.findViewById<View>(R.id.fragment_home_main_toolbar_choose_category)?.takeIf { it.isShown } })
        // The lookup is limited to the sections selection layout, because home's own category
        // block uses the same fragment_category_list_component_layout id.
        val popup = waitFor { main.findViewById<View>(R.id.fragment_sections_selection_layout)?.findViewById<View>(R.id.fragment_category_list_component_layout) }
        val rent = waitFor { popup.all().filterIsInstance<TextView>().firstOrNull { it.text == "Аренда квартир" } }
        // An exact list, so any other TextView in the pop-up fails the test.
        assertEquals(listOf("Продажа квартир", "Продажа домов", "Аренда квартир"), popup.all().filterIsInstance<TextView>().map { it.text.toString() })
        saveScreenshot(main.window.decorView, "main-categories-popup")

        tap(rent)
        // nextStartedActivity removes the intent it returns, so intents other than ACTION_VIEW are
        // discarded while polling.
        val link = waitFor { shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        assertEquals("krishakzapp://arenda/flat/", link.dataString)

        // The link opens the main screen, which opens the link's screen: the main screen again, with the link.
        val opened = DeepLinks.open(link.dataString!!)
        // Polls the same way, keeping only an intent aimed at ActivityMain.
        val again = waitFor { shadowOf(opened.get()).nextStartedActivity?.takeIf { it.component?.className == ActivityMain::class.java.name } }
        // newIntent hands the intent to the existing activity through onNewIntent instead of
        // building a second one.
        opened.newIntent(again)
        // The results screen is the fragment tagged "deeplink_search_result", and the wait ends
        // once it has a view.
        val results = waitFor { opened.get().supportFragmentManager.findFragmentByTag("deeplink_search_result")?.view }
        val list = results.findViewById<RecyclerView>(R.id.fragment_search_result_recycler_view)
        val rows = waitFor {
            // Each poll measures with spec 0 (unspecified) and lays the list out at 1080×1920 by
            // hand, so the RecyclerView creates its rows.
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildAt(it).all().filterIsInstance<TextView>().map { v -> v.text.toString() } }.takeIf { it.size >= 2 }
        }
        // The first row is the found-count header, and the second row is the one advert's title
        // and price.
        assertEquals(listOf(listOf("Найдено объявлений: 1"), listOf("2-комнатная квартира посуточно", "250000 ₸")), rows)
    }
}
