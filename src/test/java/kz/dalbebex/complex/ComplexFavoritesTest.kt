package kz.dalbebex.complex

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import kz.albevo.domain.FirstLaunchRepository
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.complex.details.presentation.ComplexDetailsWebActivity
import kz.dalbebex.complex.details.presentation.callback.ComplexDetailsJsCallBack
import kz.dalbebex.complex.results.presentation.view.SimilarComplexesActivity
import kz.dalbebex.favorites.FragmentHomeFavoritesAndSearch
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.stub.StubServer
import kz.dalbebex.web.WebPages
import kz.dalbebex.all
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import kz.dalbebex.waitFor
import org.junit.After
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
import java.time.Duration

/**
 * The complexes page of the Favorites tab lists the complexes the user keeps as favourites
 * on the server (favourites of type 2, loaded by /complex/getListByIds). A complex there
 * opens its details page, whose similar complexes open as a list.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComplexFavoritesTest {

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        AppStart.run()
        SearchRoutes.seed()
        SearchRoutes.favorites += SearchRoutes.FavoriteAdvert(502, "", "1", type = "2")
        GlobalContext.get().get<FirstLaunchRepository>().setNotFirstRun()
    }

    /** The favourite this test stored, dropped again; a tapped row's debounced click enabled again. */
    @After
    fun restore() {
        SearchRoutes.favorites.removeAll { it.type == "2" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** The Favorites tab's complexes page, once its list shows the favourite complexes' names. */
    private fun favouriteComplexes(): Pair<ActivityMain, RecyclerView> {
        val main = Robolectric.buildActivity(ActivityMain::class.java, MainActivityRouter().createIntent(context)).setup().get()
        main.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view).selectedItemId = R.id.bottom_navigation_menu_favorite
        shadowOf(Looper.getMainLooper()).idle()
        main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<FragmentHomeFavoritesAndSearch>().single().changeCurrentTab(1)
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val list = main.findViewById<RecyclerView?>(R.id.fragment_complex_favorites_recycler_view)
            if (list != null) {
                list.measure(0, 0); list.layout(0, 0, 1080, 4000)
                if (list.childCount > 0) return main to list
            }
            Thread.sleep(50)
        }
        error("no favourite complexes shown in 10 s")
    }

    @Test
    fun `the favourite complexes page lists the complexes kept as favourites`() {
        SearchRoutes.favorites += SearchRoutes.FavoriteAdvert(501, "", "1", type = "2")
        val (main, list) = favouriteComplexes()

        val names = list.all().filter { it.id == R.id.layout_complex_advert_item_name }.map { (it as TextView).text.toString() }
        assertEquals(listOf("ЖК Тенгри", "ЖК Алатау"), names)
        list.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        saveScreenshot(main.window.decorView, "favorite-complexes")
        val heart = list.getChildAt(0).findViewById<View>(R.id.layout_complex_advert_item_favorite_icon)
        assertTrue(heart.isShown && heart.width > 0 && heart.height > 0)
    }

    /** The details page (ComplexDetailsRouter) a tapped favourite complex opens, and its WebView. */
    private fun openDetails(): Pair<ComplexDetailsWebActivity, WebView> {
        val (main, list) = favouriteComplexes()
        tap(list.getChildAt(0))
        // (The main screen may ask for the notification permission first.)
        val details = waitFor { shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == ComplexDetailsWebActivity::class.java.name } }
        val page = Robolectric.buildActivity(ComplexDetailsWebActivity::class.java, details).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return page to WebPages.webView(page.findViewById(R.id.activity_complex_details_web_view_wrapper))
    }

    /** A complex tapped in the list opens its details page on the complex's address, which the server serves; reload and close show on an error only. */
    @Test
    fun `a tapped complex opens its details page`() {
        val (page, webView) = openDetails()

        val url = shadowOf(webView).lastLoadedUrl
        assertEquals("${StubServer.BASE_URL}/webview/complex/show/tengri", url)
        val (status, html) = WebPages.fetch(url)
        assertTrue(html, status == 200 && "ЖК Тенгри" in html)
        val controls = listOf(R.id.activity_complex_details_reload_btn, R.id.activity_complex_details_close_btn).map { page.findViewById<Button>(it) }
        assertTrue(controls.none { it.isShown })
        saveScreenshot(page.window.decorView, "complex-details")

        // The page fails to load (the client the screen set is told so): reload and close show under the toolbar, worded.
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, url, null)
        @Suppress("DEPRECATION") client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url)
        client.onPageFinished(webView, url)
        shadowOf(Looper.getMainLooper()).idle()
        fun View.y() = IntArray(2).also { getLocationInWindow(it) }[1]
        val toolbar = page.findViewById<View>(R.id.activity_complex_details_toolbar)
        assertEquals(listOf("Повторить", "Закрыть"), controls.map { it.text.toString() })
        assertTrue(controls.all { it.isShown && it.height > 0 } && toolbar.y() + toolbar.height <= controls[0].y() && controls[0].y() < controls[1].y())
        saveScreenshot(page.window.decorView, "complex-details-error")
        // Reload loads the page again, and once it loads, the controls go.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        tap(controls[0])
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controls.none { it.isShown } && webView.isShown)
    }

    /** The details page's "similar complexes" (its script's event) opens the list of the region's complexes in that price range. */
    @Test
    fun `the page's similar complexes open as a list`() {
        val (page, webView) = openDetails()

        val bridge = shadowOf(webView).getJavascriptInterface("androidCallbackHandler") as ComplexDetailsJsCallBack
        bridge.handleJavaScriptEvent("""{"name":"OpenListWithSimilarComplexes","payload":{"region":"almaty","priceFrom":"30000000","priceTo":"40000000","priceType":""}}""")
        val similar = waitFor { shadowOf(page).nextStartedActivity?.takeIf { it.component?.className == SimilarComplexesActivity::class.java.name } }
        val screen = Robolectric.buildActivity(SimilarComplexesActivity::class.java, similar).setup().get()
        val names = waitFor {
            screen.findViewById<RecyclerView?>(R.id.fragment_complex_list_recycler_view)?.let { list ->
                list.measure(0, 0); list.layout(0, 0, 1080, 4000)
                list.all().filter { it.id == R.id.layout_complex_advert_complex_name_text_view }.map { (it as TextView).text.toString() }.ifEmpty { null }
            }
        }
        assertEquals(listOf("ЖК Алатау"), names)
    }

}
