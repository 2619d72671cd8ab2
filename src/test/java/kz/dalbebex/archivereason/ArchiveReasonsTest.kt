/*
 * Checks the archive reasons at three levels: the repository over a real Retrofit client against
 * the stub server, the mapper on its own, and the view model with a logger that records events as
 * strings. The stub server is started, and the advert routes installed on it, once for the class
 * before any test runs. The exception factory ignores the status code and keeps only the message.
 */
package kz.dalbebex.archivereason

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.archivereason.data.ArchiveReasonsMapper
import kz.dalbebex.archivereason.data.ArchiveReasonsNetworkDataSource
import kz.dalbebex.archivereason.data.DefaultArchiveReasonsRepository
import kz.dalbebex.archivereason.data.model.ApiArchiveReason
import kz.dalbebex.archivereason.data.model.ApiArchiveReasonsCommon
import kz.dalbebex.archivereason.domain.logger.ArchiveReasonsAnalyticsLogger
import kz.dalbebex.archivereason.domain.model.ArchiveReason
import kz.dalbebex.archivereason.presentation.ArchiveReasonsViewModel
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * The reasons offered when an advert is deleted or archived, and what picking one does.
 */
@RunWith(AndroidJUnit4::class)
class ArchiveReasonsTest {

    /**
     * JUnit runs a BeforeClass method only if it is static, so the method sits in the companion
     * object with JvmStatic.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.ensureStarted()
            AdvertRoutes.install()
        }
    }

    private val exceptionFactory = object : AbstractExceptionFactory {
        // The status code is dropped, and a null message becomes an empty one.
        override fun createException(statusCode: Int?, message: String?): ResponseException =
            ResponseException.ServerResponseException(message.orEmpty())
    }

    private class RecordingLogger : ArchiveReasonsAnalyticsLogger {
        /**
         * Each callback appends one string holding the event and its arguments, so the whole
         * sequence can be checked with one assertEquals.
         */
        val events = mutableListOf<String>()
        override fun sendArchiveReasonsOpenEvent(advertId: String) { events += "open $advertId" }
        override fun sendArchiveReasonsCloseEvent(advertId: String) { events += "close $advertId" }
        override fun sendArchiveReasonClickEvent(advertId: String, reason: String) { events += "click $advertId $reason" }
        override fun sendArchiveReasonCommentSubmitEvent(advertId: String, comment: String) {
            events += "comment $advertId $comment"
        }
    }

    @Test
    fun `the reasons the server offers for an advert reach the sheet with its title`() {
        // A client parsing JSON with a default Jackson ObjectMapper, pointed at the stub server,
        // is handed to the repository together with the mapper and the exception factory.
        val dataSource = Retrofit.Builder()
            .baseUrl(StubServer.BASE_URL + "/app/")
            .addConverterFactory(JacksonConverterFactory.create(ObjectMapper()))
            .build()
            .create(ArchiveReasonsNetworkDataSource::class.java)
        val repository = DefaultArchiveReasonsRepository(dataSource, ArchiveReasonsMapper(), exceptionFactory)

        // Called directly, without a coroutine; the cast below fails the test if the result is
        // anything other than a success.
        val response = repository.getArchiveReasons("42")

        val common = (response as Response.Success).result
        assertEquals("Почему вы снимаете объявление?", common.title)
        assertEquals(listOf("sold_here", "sold_elsewhere", "other"), common.archiveReasons.map { it.key })
        assertTrue(common.archiveReasons.single { it.key == "other" }.isCommentRequired)
        // The advert id travels as the "id" query parameter of the newest logged call to this
        // path.
        assertEquals("42", StubServer.calls.last { it.path == "/a/getArchiveReasons" }.query["id"])
    }

    @Test
    fun `a reason without a title from the server is not offered`() {
        // The second reason's title is a single space and is dropped as blank; a null common title
        // maps to an empty string.
        val common = ArchiveReasonsMapper().map(
            ApiArchiveReasonsCommon(
                title = null,
                apiArchiveReasons = listOf(
                    ApiArchiveReason("sold", "Продал", "sold", false),
                    ApiArchiveReason("broken", " ", "broken", false),
                )
            )
        )

        assertEquals("", common.title)
        assertEquals(listOf("sold"), common.archiveReasons.map { it.key })
    }

    @Test
    fun `a reason that needs a comment opens the comment sheet, any other archives at once`() {
        val logger = RecordingLogger()
        val viewModel = ArchiveReasonsViewModel(logger)
        viewModel.onStart("42")

        // A reason that needs a comment emits its title for the comment sheet and sets no success
        // value.
        viewModel.onArchiveReasonSelected(ArchiveReason("other", "Другая причина", "other", true))
        assertEquals("Другая причина", viewModel.showArchiveReasonCommentLiveData.value?.getContentIfNotHandled())
        assertNull(viewModel.advertArchiveSuccessLiveData.value)

        // A reason that needs no comment reports success at once with the selection-success string
        // resource.
        viewModel.onArchiveReasonSelected(ArchiveReason("sold_here", "Продал", "sold_here", false))
        assertEquals(
            R.string.advert_archive_reason_selection_success,
            viewModel.advertArchiveSuccessLiveData.value?.getContentIfNotHandled()
        )
        // onStart logs the open event first, then each selection logs a click event, in the order
        // the selections were made.
        assertEquals(listOf("open 42", "click 42 other", "click 42 sold_here"), logger.events)
    }
}
