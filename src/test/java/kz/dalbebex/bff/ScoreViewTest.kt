package kz.dalbebex.bff

import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.detail.domain.ScoreViewRepository
import kz.dalbebex.bugreport.ReportBugActivity
import kz.dalbebex.cabinet.presentation.view.AdvertShortActivity
import kz.dalbebex.deeplink.DeepLinks
import kz.dalbebex.stub.CabinetRoutes
import kz.dalbebex.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import kz.dalbebex.tap

/**
 * From the BFF score block: a live advert's short info (`a/advertShort`) carries the
 * `score:score-view` component; a user who has looked through five adverts is asked whether they
 * like the app. "No", then "Yes" opens the bug report form; "Yes", then "Rate" opens the store.
 */
@RunWith(AndroidJUnit4::class)
class ScoreViewTest {

    @Before
    fun start() {
        AppStart.run()
        CabinetRoutes.reset()
        // A user of this version who has looked through five adverts (the rating block counts viewed adverts).
        GlobalContext.get().get<ScoreViewRepository>().run {
            isCurrentVersionNeedAskForLike()
            repeat(5) { incrementAdvertsViewedCount("${101 + it}") }
        }
    }

    /** Opens a live advert's short info through its app link and taps [first], then [second]. */
    private fun answer(first: Int, second: Int): Intent {
        val link = DeepLinks.started(DeepLinks.open("krishakzapp://a/short/101/package").get())
        ActivityScenario.launch<AdvertShortActivity>(link).use { scenario ->
            tap(waitFor(scenario) { it.findViewById<Button>(first)?.takeIf { button -> button.isShown } })
            tap(waitFor(scenario) { it.findViewById<Button>(second) })
            return waitFor(scenario) { shadowOf(it).nextStartedActivity }
        }
    }

    @Test
    fun `a user who does not like the app is led to the bug report form`() {
        val started = answer(R.id.component_score_view_button_no, R.id.component_score_view_button_yes)

        assertEquals(ReportBugActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun `a user who likes the app is led to the store to rate it`() {
        val started = answer(R.id.component_score_view_button_yes, R.id.component_score_view_button_yes)

        assertEquals(Intent.ACTION_VIEW, started.action)
        assertTrue(started.dataString, started.dataString!!.startsWith("market://details?id="))
    }
}
