/*
 * Checks the NPS survey in two ways. The first calls DefaultNpsRepository directly, assembled in
 * repository() over a network manager for BuildConfigController.npsEndpoint, with the answers
 * recorded by AdvertRoutes on StubServer. The second goes through the settings UI with the
 * remote-config flag for the survey forced on. The server starts once per class and AdvertRoutes
 * is reset before each test, so only answers from the current test are counted. The answer store
 * writes to the "application_preferences" SharedPreferences, so a rating or sent answer persists
 * between repository calls and must be cleared where a test needs none.
 */
package kz.dalbebex.nps

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kz.albevo.fetcher.Fetcher
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.network.NetworkManagerBuilder
import kz.albevo.nps.data.datasource.NpsAnswerLocalDataSource
import kz.albevo.nps.data.datasource.NpsNetworkDataSource
import kz.albevo.nps.data.mapper.ApiNpsMapper
import kz.albevo.nps.data.mapper.NpsAnswerFactory
import kz.albevo.nps.data.repository.DefaultNpsRepository
import kz.albevo.nps.domain.UserFetcher
import kz.albevo.nps.domain.model.AdditionalAnswerParams
import kz.albevo.nps.domain.model.NpsUrlConfig
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.data.preferences.AppPreferences
import kz.dalbebex.all
import kz.dalbebex.saveScreenshot
import kz.dalbebex.settings.presentation.SettingsActivity
import kz.dalbebex.settings.presentation.SettingsRouter
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.stub.StubServer
import kz.dalbebex.tap
import kz.dalbebex.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Answering the NPS survey. The app's NPS chain (network data source, answer store,
 * mapper and answer factory) is put together as NpsEmojiModule puts it, with the paths
 * dalbebexNpsModule gives, against the NPS endpoint the app's start sets; the NPS network manager of the
 * application module and the signed-in user are not in the test graph, so the manager is built
 * on the endpoint alone and the user's email is given here.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NpsSurveyTest {

    companion object {
        /**
         * Runs once for the class: the server and its routes stay up for every test, and per-test
         * state is cleared in start().
         */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.ensureStarted()
            AdvertRoutes.install()
        }
    }

    /**
     * One mapper serves both the network data source and the local answer store, so both read and
     * write JSON the same way.
     */
    private val objectMapper = ObjectMapper()

    @Before
    fun start() {
        AppStart.run()
        AdvertRoutes.reset()
    }

    private fun repository(email: String?): DefaultNpsRepository {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val editor = AppPreferences(context.getSharedPreferences("application_preferences", Context.MODE_PRIVATE))
        val dataSource = NpsNetworkDataSource(
            NpsUrlConfig(npsGetPath = "ms/nps/v2/questions/dalbebex.kz", answerPostPath = "ms/nps/v2/answers/add"),
            NetworkManagerBuilder(BuildConfigController.npsEndpoint).build(),
            objectMapper,
        )
        // The email returned here is what NpsAnswerFactory puts in the answer's user field; the
        // refusal test passes null.
        val userFetcher = object : UserFetcher {
            override fun getEmail(): String? = email
        }
        return DefaultNpsRepository(
            dataSource,
            NpsAnswerLocalDataSource(editor, objectMapper),
            ApiNpsMapper(),
            NpsAnswerFactory(userFetcher),
        )
    }

    @Test
    fun `a rating with a comment reaches the survey server and the survey is not offered again`() {
        val repository = repository(email = "buyer@example.kz")

        // The cast fails the test with a ClassCastException if loading returned an error instead
        // of a survey.
        val survey = (repository.loadNps(null) as Response.Success).result
        assertEquals(AdvertRoutes.npsQuestion, survey.questionId)
        assertTrue(survey.shouldShow)

        // The rating must be stored before sending; the answer recorded on the server is expected
        // to carry this 2 together with the comment.
        repository.setRate(2, AdditionalAnswerParams(survey.questionId, "advert_details", null))
        val sent = repository.sendNpsAnswer(setOf("p2"), "Фото долго грузятся")

        assertTrue(sent is Response.Success)
        val answer = AdvertRoutes.npsAnswers.single()
        assertEquals(2, answer.rate)
        assertEquals("Фото долго грузятся", answer.comment)
        assertEquals("buyer@example.kz", answer.user)
        // A second load after a successful send reports shouldShow false, which is how the survey
        // is kept from being offered again.
        assertFalse((repository.loadNps(null) as Response.Success).result.shouldShow)
    }

    @Test
    fun `an answer sent before any rating is refused without reaching the server`() {
        val repository = repository(email = null)
        // Clears any rating left in the shared preferences by earlier tests, so the send really
        // starts with no rating.
        repository.clearAnswer()
        // Requests are counted now so only those made by the send below are inspected.
        val callsBefore = StubServer.calls.size

        val sent = repository.sendNpsAnswer(emptySet(), "Без оценки")

        assertTrue(sent is Response.Error)
        assertTrue(AdvertRoutes.npsAnswers.isEmpty())
        assertTrue(StubServer.calls.drop(callsBefore).none { it.path.endsWith("ms/nps/v2/answers/add") })
    }

    /** Settings -> about -> "rate the app" opens the survey's bottom dialog, which asks its question in its header; a rating tapped there is sent. */
    @Test
    fun `the about screen's survey dialog asks its question and sends the rating tapped there`() {
        // Fetcher is resolved before the defaults are copied. The copy is re-set with
        // dalbebex_nps_enabled forced to "true", and the finally block puts the copy back so later
        // tests see the original flags.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        GlobalContext.get().get<Fetcher>()
        val defaults = remoteConfig.getKeysByPrefix(null).associateWith { remoteConfig.getValue(it).asString() }
        remoteConfig.setDefaultsAsync(defaults + ("dalbebex_nps_enabled" to "true"))
        try {
            val settings = GlobalContext.get().get<SettingsRouter>().createIntent(ApplicationProvider.getApplicationContext())
            ActivityScenario.launch<SettingsActivity>(settings).use { scenario ->
                tap(waitFor(scenario) { it.findViewById<View>(R.id.fragment_settings_unauthorized_about_app_button)?.takeIf(View::isShown) })
                tap(waitFor(scenario) { it.findViewById<View>(R.id.fragment_about_rate_button)?.takeIf(View::isShown) })
                val title = waitFor(scenario) {
                    it.findViewById<TextView?>(R.id.dialog_bottom_nps_header_title_text_view)?.takeIf { v -> v.isShown && v.text.isNotEmpty() }
                }
                assertEquals("Насколько удобно смотреть объявление?", title.text.toString())
                scenario.onActivity { saveScreenshot(it.window.decorView, "nps-question") }
                assertTrue(title.width > 0 && title.height > 0)
                val dialog = { activity: android.app.Activity -> activity.findViewById<View>(R.id.dialog_bottom_nps_dim_container) }
                // Rating buttons are told apart by their tag; the one tagged 5 is tapped, and the
                // final assertion expects a rate of 5 on the server.
                tap(waitFor(scenario) { dialog(it).all().firstOrNull { v -> v.tag == 5 && v.isShown } })
                // The send button shows 350 ms after the rating, once the list has laid out.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
                tap(waitFor(scenario) { dialog(it).findViewById<View>(R.id.layout_nps_question_send_button)?.takeIf(View::isShown) })
                // singleOrNull stays null for zero or several answers, so the wait ends only once
                // exactly one answer has arrived.
                waitFor(scenario) { AdvertRoutes.npsAnswers.singleOrNull() }
            }
            assertEquals(5, AdvertRoutes.npsAnswers.single().rate)
        } finally {
            remoteConfig.setDefaultsAsync(defaults)
        }
    }
}
