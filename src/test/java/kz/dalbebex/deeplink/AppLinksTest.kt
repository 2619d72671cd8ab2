package kz.dalbebex.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomnavigation.BottomNavigationView

import kotlinx.coroutines.runBlocking

import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.domain.FirstLaunchRepository
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.services.result.presentation.AdvertServicesResultViewModel
import kz.dalbebex.all
import kz.dalbebex.deeplink.presentation.DalbebexDeeplinkDispatcherActivity
import kz.dalbebex.govsigning.presentation.model.GovSigningNavigation
import kz.dalbebex.main.MESSAGES_DEEPLINK
import kz.dalbebex.main.READ_DEEPLINK
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity
import kz.dalbebex.read.presentation.ReadWebActivity
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.CabinetRoutes
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.waitFor
import kz.dalbebex.web.WebRouter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The links the app builds itself (`dalbebex://`, which the manifest gives to
 * DeeplinkReceiverActivity) and website search links (`listings.example`, which the dispatcher
 * takes) reach the main screen, which opens the screen the link names: sent to a main screen that
 * already runs (singleTop: onNewIntent) and on a fresh start.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLinksTest(private val name: String, private val running: Boolean) {

    /** A link as the app's code builds it, and what the main screen shows for it (null until it does). */
    private class Link(val login: Boolean = false, val link: () -> String, val shows: (ActivityMain) -> Any?)

    companion object {
        private val links = mapOf(
            // Home's rent categories (HomeFlowViewModel), on the rent page.
            "categories" to Link(link = { "dalbebex://categories/1" }) { main ->
                main.findViewById<ViewPager>(R.id.fragment_search_categories_view_pager)?.takeIf { it.adapter != null }
                    ?.let { it.currentItem to main.findViewById<Toolbar>(R.id.toolbar).title }
                    ?.also { assertEquals(1 to "Снять", it) }
            },
            // Home's news: the news page under the web-view endpoint.
            "news" to Link(link = { READ_DEEPLINK }) { main ->
                generateSequence { shadowOf(main).nextStartedActivity }
                    .firstOrNull { it.component?.className == ReadWebActivity::class.java.name }?.also {
                    assertEquals(GlobalContext.get().get<WebRouter>().webViewUrl + "webview/content", it.getStringExtra("url"))
                }
            },
            // The cabinet when gov signing finishes (and after a top-up): logged out, its login.
            "cabinet" to Link(link = { GovSigningNavigation.GoToCabinet().deeplink }) { main ->
                main.findViewById<View>(R.id.fragment_profile_button_login)?.takeIf { it.isShown }
                    ?.also { assertEquals(R.id.bottom_navigation_menu_cabinet, main.tabs().selectedItemId) }
            },
            // "Далее" after posting: the cabinet on its other adverts.
            "cabinet other adverts" to Link(login = true, link = {
                AdvertServicesResultViewModel().apply { onContinue() }.deeplinkLiveData.value!!
            }) { main ->
                main.findViewById<View>(R.id.fragment_cabinet_body_authorized_others_tab_container)?.takeIf { it.isSelected }
                    ?.also { assertEquals(R.id.bottom_navigation_menu_cabinet, main.tabs().selectedItemId) }
            },
            "messages" to Link(link = { MESSAGES_DEEPLINK }) { main ->
                main.tabs().selectedItemId.takeIf { it == R.id.bottom_navigation_menu_messages }
            },
            // A website search link: the results of the search it names (flats for sale, in the user's region: none chosen, all regions).
            "website search" to Link(link = { "https://listings.example/prodazha/flat/" }) { main ->
                val results = main.supportFragmentManager.findFragmentByTag("deeplink_search_result")?.view
                results?.findViewById<RecyclerView>(R.id.fragment_search_result_recycler_view)
                    ?.all()?.filterIsInstance<TextView>()
                    ?.firstOrNull { it.text == "Найдено объявлений: 3" }
                    ?.also {
                        assertTrue(results.all().any { it is TextView && it.isShown && it.text == "Продажа квартир" })
                        // The results are no tab: Home stays the selected one, and the map button has its word.
                        assertEquals(R.id.bottom_navigation_menu_main, main.tabs().selectedItemId)
                        val map = results.findViewById<TextView>(R.id.fragment_search_result_map_button)
                        assertTrue(map.isShown && map.width > 0 && map.height > 0 && map.text == "На карте")
                    }
            },
            // The main screen's wait spinner, shown while the search loads, goes once the results are shown.
            "website search spinner" to Link(link = { "https://listings.example/prodazha/flat/" }) { main ->
                main.supportFragmentManager.findFragmentByTag("deeplink_search_result")?.view
                    ?.findViewById<RecyclerView>(R.id.fragment_search_result_recycler_view)?.takeIf { it.childCount > 0 }
                    ?.also { assertEquals(View.GONE, main.findViewById<View>(R.id.activity_main_progressbar).visibility) }
            },
        )

        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}, main screen running: {1}")
        fun cases() = links.keys.flatMap { listOf(arrayOf<Any>(it, true), arrayOf<Any>(it, false)) }

        private fun ActivityMain.tabs() = findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view)
    }

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset()
        CabinetRoutes.reset()
        SearchRoutes.seed()
        GlobalContext.get().get<FirstLaunchRepository>().setNotFirstRun()
    }

    private val mains = mutableListOf<ActivityController<ActivityMain>>()

    /** The main screens are closed, so no layout of theirs is left for the next test's start. */
    @After
    fun close() {
        mains.forEach { runCatching { it.pause().stop().destroy() } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Follows [link] as Android does: the activity the manifest's filters pick, and what it starts,
     * up to the main screen with the link: [runningMain] gets it anew (singleTop), else it starts.
     */
    private fun follow(link: String, runningMain: ActivityController<ActivityMain>?): ActivityController<ActivityMain> {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        if (context.packageManager.resolveActivity(view, 0)!!.activityInfo.name == DalbebexDeeplinkDispatcherActivity::class.java.name) {
            // At its task's root the dispatcher opens the main screen, which opens the link's screen:
            // the main screen again (CLEAR_TOP | SINGLE_TOP), with the link.
            val opened = DeepLinks.open(link)
            val intent = waitFor {
                generateSequence { shadowOf(opened.get()).nextStartedActivity }
                    .firstOrNull { it.component?.className == ActivityMain::class.java.name }
            }
            return (runningMain ?: opened).apply { newIntent(intent) }
        }
        val receiver = Robolectric.buildActivity(DeeplinkReceiverActivity::class.java, view).setup().get()
        val intent = DeepLinks.started(receiver)
        assertEquals(ActivityMain::class.java.name, intent.component!!.className)
        return runningMain?.apply { newIntent(intent) } ?: Robolectric.buildActivity(ActivityMain::class.java, intent).setup()
    }

    @Test
    fun `the link opens its screen`() {
        val case = links.getValue(name)
        if (case.login) runBlocking { GlobalContext.get().get<AuthInteractor>().login("+77011234567", "secret12") }
        val link = case.link()

        val runningMain = if (running) {
            Robolectric.buildActivity(ActivityMain::class.java, MainActivityRouter().createIntent(context)).setup().also {
                waitFor { it.get().findViewById<View>(R.id.fragment_home_main_toolbar_choose_category) }
                while (shadowOf(it.get()).nextStartedActivity != null) Unit
            }
        } else {
            null
        }
        val main = follow(link, runningMain)
        mains += listOfNotNull(runningMain, main).distinct()

        waitFor { case.shows(main.get()) }
        if (name == "website search" && !running) {
            saveScreenshot(main.get().window.decorView, "link-website-search")
        }
        if (name == "categories" && running) {
            val screen = main.get().window.decorView
            val tabs = main.get().findViewById<View>(R.id.fragment_search_categories_tab_container)
            val toolbar = (tabs.parent as View).findViewById<View>(R.id.toolbar)
            val pager = main.get().findViewById<View>(R.id.fragment_search_categories_view_pager)
            fun View.y() = IntArray(2).also { getLocationInWindow(it) }[1]
            // The categories cover the home feed: the toolbar on top, the tabs under it, the pages below.
            assertTrue(toolbar.isShown && toolbar.y() + toolbar.height <= tabs.y() && tabs.y() + tabs.height <= pager.y())
            saveScreenshot(screen, "link-categories")

            // A category ("Квартиры") opens its results, which cover the categories.
            val row = waitFor {
                pager.all().firstOrNull { it.parent is android.widget.ListView && it.getGlobalVisibleRect(android.graphics.Rect()) && it.all().any { v -> v is TextView && v.text == "Квартиры" } }
            }
            tap(row)
            val list = waitFor { screen.all().firstOrNull { it.id == R.id.fragment_search_result_recycler_view && it.isShown && (it as RecyclerView).childCount >= 1 } }
            val results = generateSequence(list) { it.parent as? View }.first { (it.parent as View).id == R.id.fragment_home_flow_content_frame }
            assertEquals(255, (results.background as android.graphics.drawable.ColorDrawable).alpha)
            saveScreenshot(screen, "categories-results")
        }
    }
}
