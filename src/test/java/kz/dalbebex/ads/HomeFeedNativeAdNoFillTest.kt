package kz.dalbebex.ads

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kz.albevo.domain.FirstLaunchRepository
import kz.albevo.fetcher.Fetcher
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.search.results.view.YandexNativeAdViewHolder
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
 * With Yandex native ads on (Remote Config), the BFF puts ad rows into the home feed; the loader
 * reports no fill to the row's listener, which hides the row, while the adverts around it show.
 */
@RunWith(AndroidJUnit4::class)
class HomeFeedNativeAdNoFillTest {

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
