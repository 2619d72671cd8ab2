package kz.dalbebex.nps

import android.content.Context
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
import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.data.preferences.AppPreferences
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Job 71: answering the NPS survey. The app's NPS chain (network data source, answer store,
 * mapper and answer factory) is put together as NpsEmojiModule puts it, with the paths
 * dalbebexNpsModule gives, against the NPS endpoint the app's start sets; the NPS network manager of the
 * application module and the signed-in user are not in the test graph, so the manager is built
 * on the endpoint alone and the user's email is given here.
 */
@RunWith(AndroidJUnit4::class)
class NpsSurveyTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.ensureStarted()
            AdvertRoutes.install()
        }
    }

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

        val survey = (repository.loadNps(null) as Response.Success).result
        assertEquals(AdvertRoutes.npsQuestion, survey.questionId)
        assertTrue(survey.shouldShow)

        repository.setRate(2, AdditionalAnswerParams(survey.questionId, "advert_details", null))
        val sent = repository.sendNpsAnswer(setOf("p2"), "Фото долго грузятся")

        assertTrue(sent is Response.Success)
        val answer = AdvertRoutes.npsAnswers.single()
        assertEquals(2, answer.rate)
        assertEquals("Фото долго грузятся", answer.comment)
        assertEquals("buyer@example.kz", answer.user)
        assertFalse((repository.loadNps(null) as Response.Success).result.shouldShow)
    }

    @Test
    fun `an answer sent before any rating is refused without reaching the server`() {
        val repository = repository(email = null)
        repository.clearAnswer()
        val callsBefore = StubServer.calls.size

        val sent = repository.sendNpsAnswer(emptySet(), "Без оценки")

        assertTrue(sent is Response.Error)
        assertTrue(AdvertRoutes.npsAnswers.isEmpty())
        assertTrue(StubServer.calls.drop(callsBefore).none { it.path.endsWith("ms/nps/v2/answers/add") })
    }
}
