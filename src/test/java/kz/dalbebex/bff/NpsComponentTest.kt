package kz.dalbebex.bff

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kz.albevo.fetcher.Fetcher
import kz.albevo.nps.data.datasource.NpsAnswerLocalDataSource
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.cabinet.presentation.view.AdvertShortActivity
import kz.dalbebex.deeplink.DeepLinks
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.stub.CabinetRoutes
import kz.dalbebex.waitFor

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kz.dalbebex.tap
import java.time.Duration

/**
 * Through the BFF NPS block: a live advert's short info (`a/advertShort`) carries the
 * `nps:nps-view` component; with the survey switched on in Remote Config, the user rates the
 * advert screen and sends, and the NPS server stores the answer.
 */
@RunWith(AndroidJUnit4::class)
// A tall screen, so the survey block below the advert's info has room for its rating row.
@Config(qualifiers = "h1200dp")
class NpsComponentTest {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private lateinit var defaults: Map<String, String>

    @Before
    fun start() {
        AppStart.run()
        CabinetRoutes.reset()
        AdvertRoutes.reset()
        GlobalContext.get().get<Fetcher>()
        defaults = remoteConfig.getKeysByPrefix(null).associateWith { remoteConfig.getValue(it).asString() }
        // The survey switch the Remote Config server turns on (no defaults file ships it).
        remoteConfig.setDefaultsAsync(defaults + ("dalbebex_nps_enabled" to "true"))
    }

    /** Remote Config goes back to the defaults the app set, for the tests after this one. */
    @After
    fun restore() {
        remoteConfig.setDefaultsAsync(defaults)
    }

    @Test
    fun `a rating sent from the advert's NPS block is stored by the survey server`() {
        val link = DeepLinks.started(DeepLinks.open("krishakzapp://a/short/101/package").get())
        ActivityScenario.launch<AdvertShortActivity>(link).use { scenario ->
            tap(waitFor(scenario) { find(it.window.decorView) { v -> v.tag == 5 && v.isShown } })
            // The survey stores the rating (off the main thread) before the answer can be sent; the
            // repository's rate is set before the stored answer is, so the test waits for the latter.
            waitFor(scenario) { NpsAnswerLocalDataSource(GlobalContext.get().get(), GlobalContext.get().get()).getAnswer() }
            // The send button shows 350 ms after the rating.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            tap(waitFor(scenario) { it.findViewById<View>(R.id.layout_nps_question_send_button)?.takeIf { b -> b.isShown } })
            waitFor(scenario) { AdvertRoutes.npsAnswers.singleOrNull() }
        }

        assertEquals(5, AdvertRoutes.npsAnswers.single().rate)
        assertEquals(AdvertRoutes.npsQuestion, AdvertRoutes.npsAnswers.single().questionId)
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }
}
