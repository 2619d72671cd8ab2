package kz.dalbebex.remoteconfig

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import java.util.Observer

import kz.albevo.fetcher.Fetcher
import kz.albevo.fetcher.FetcherReadyObservable
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.albevo.domain.FirstLaunchRepository
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.main.presentation.views.HomeMainFragment
import kz.dalbebex.search.results.view.YandexNativeAdViewHolder
import kz.dalbebex.stub.StubServer
import kz.dalbebex.waitFor

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RuntimeEnvironment

/**
 * The home feed asks the server for its ads (provider, first position, interval) as Remote Config
 * says. Remote Config gives the defaults it holds; the fetch the main screen makes at its start
 * brings nothing new, so a refreshed feed asks with the same values. The server puts native ad rows
 * where they ask; the loader reports no fill to each row's listener, which hides the row, while the
 * adverts around it show.
 */
@RunWith(AndroidJUnit4::class)
class HomeFeedAdSettingsTest {

    private val config = FirebaseRemoteConfig.getInstance()
    private lateinit var defaults: Map<String, String>

    @Before
    fun start() {
        AppStart.run()
        KoinJavaComponent.get<FirstLaunchRepository>(FirstLaunchRepository::class.java).setNotFirstRun()
        KoinJavaComponent.get<Fetcher>(Fetcher::class.java)
        defaults = config.all.mapValues { it.value.asString() }
        config.setDefaultsAsync(defaults + mapOf(
            "dalbebex_advertisement_provider" to "yandex",
            "dalbebex_yandex_native_ad_first_position" to 2,
            "dalbebex_yandex_native_ad_interval" to 10,
        ))
    }

    @After
    fun restore() {
        config.setDefaultsAsync(defaults)
    }

    private fun feedRequests(offset: String = "0") = synchronized(StubServer) {
        StubServer.calls.filter { it.path == "/bff/a/search" && it.params["mainScreen"] != null && it.params["offset"] == offset }
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    @Test
    fun `the feed asks for ads as the defaults say, also after the start's fetch`() {
        val before = feedRequests().size
        val nextPagesBefore = feedRequests("25").size
        var fetched = 0
        val ready = Observer { _, _ -> fetched++ }
        val observable = KoinJavaComponent.get<FetcherReadyObservable>(FetcherReadyObservable::class.java)
        observable.addObserver(ready)
        try {
            val intent = MainActivityRouter().createIntent(RuntimeEnvironment.getApplication())
            ActivityScenario.launch<ActivityMain>(intent).use { scenario ->
                // The first page is shown, and the next one the feed asks for at once has come (the feed is
                // no longer loading: a refresh while it loads is dropped); the start's fetch has completed.
                waitFor(scenario) { main ->
                    main.findViewById<RecyclerView>(R.id.fragment_home_main_recycler)?.adapter?.itemCount?.takeIf {
                        it > 0 && fetched > 0 && feedRequests("25").size > nextPagesBefore &&
                            !main.findViewById<View>(R.id.fragment_home_main_bottom_smooth_progress_bar).isShown
                    }
                }
                // The user pulls the feed down to refresh it.
                scenario.onActivity { main -> fragments(main.supportFragmentManager).filterIsInstance<HomeMainFragment>().single().onRefresh() }
                waitFor(scenario) { feedRequests().drop(before + 1).firstOrNull() }
                assertEquals(2, feedRequests().size - before)
            }
        } finally {
            observable.deleteObserver(ready)
        }

        feedRequests().drop(before).forEach {
            assertEquals("yandex", it.params["adProvider"])
            assertEquals("2", it.params["yandexNativeAdFirstPosition"])
            assertEquals("10", it.params["yandexNativeAdInterval"])
        }
        assertEquals(1, fetched)
    }

    @Test
    fun `a native ad row with no fill is hidden`() {
        val intent = MainActivityRouter().createIntent(RuntimeEnvironment.getApplication())
        ActivityScenario.launch<ActivityMain>(intent).use { scenario ->
            val rows = waitFor(scenario) { main ->
                val list = main.findViewById<RecyclerView>(R.id.fragment_home_main_recycler)?.takeIf { it.adapter!!.itemCount > 0 }
                list?.run { measure(0, 0); layout(0, 0, 1080, 1920) }
                list?.let { (0 until it.childCount).map { i -> it.getChildViewHolder(it.getChildAt(i)) } }
                    ?.takeIf { rows -> rows.filterIsInstance<YandexNativeAdViewHolder>().run { isNotEmpty() && all { it.itemView.visibility == View.GONE } } }
            }

            val ads = rows.filterIsInstance<YandexNativeAdViewHolder>()
            ads.forEach { assertEquals(0, (it.itemView as ViewGroup).childCount) }
            assertTrue(rows.size > ads.size)
            assertTrue(rows.minus(ads.toSet()).all { it.itemView.visibility == View.VISIBLE })
        }
    }
}
