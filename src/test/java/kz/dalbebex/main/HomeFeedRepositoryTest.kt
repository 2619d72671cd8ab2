/*
 * Builds DefaultHomeSearchResultRepository by hand over a Retrofit BffApi pointed at the stub
 * server, with no Koin graph, and calls loadSearchResults directly. The paging test loads 25
 * adverts and hands them to OffsetHolder. It then loads again from the offset that results,
 * expecting the rest of the live adverts with no repeats. The error test sends offset -1 and
 * expects a failed response holding ServerResponseException.
 */
package kz.dalbebex.main

import android.content.Context

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kotlinx.coroutines.runBlocking

import kz.albevo.sdk.util.data.application.AndroidResourceManager
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.main.data.DefaultHomeSearchResultRepository
import kz.dalbebex.main.domain.HomeSearchResultRepository
import kz.dalbebex.network.exception.BaseExceptionFactory
import kz.dalbebex.search.results.OffsetHolder
import kz.dalbebex.stub.CabinetRoutes
import kz.dalbebex.stub.StubServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * The home feed is read page by page from the BFF (`a/search`) through the
 * app's repository, the next page starting where [OffsetHolder] says the adverts shown so far end.
 */
@RunWith(AndroidJUnit4::class)
class HomeFeedRepositoryTest {

    private lateinit var repository: HomeSearchResultRepository

    @Before
    fun start() {
        // Starts the shared stub server if needed, then installs the cabinet routes and resets
        // them to their starting adverts.
        StubServer.ensureStarted()
        CabinetRoutes.install()
        CabinetRoutes.reset()
        // Retrofit requires the base URL to end in "/", so "bff/" keeps its trailing slash for the
        // relative BffApi paths.
        val bffApi = Retrofit.Builder()
            .baseUrl("${StubServer.BASE_URL}/bff/")
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
            .create(BffApi::class.java)
        val resources = ApplicationProvider.getApplicationContext<Context>().resources
        // BaseExceptionFactory gets real Android resources through AndroidResourceManager.
        repository = DefaultHomeSearchResultRepository(bffApi, BaseExceptionFactory(AndroidResourceManager(resources)))
    }

    @Test
    fun `the feed loads page after page without repeating an advert`() = runBlocking {
        // Built with 25, the same number as the limit that feedParams sends.
        val offsetHolder = OffsetHolder(25)
        val liveCount = CabinetRoutes.adverts.count { it.status == "live" }

        val first = repository.loadSearchResults(listOf("1"), feedParams(offsetHolder.offset))
        assertTrue(first.isSuccess)
        assertEquals(25, first.result!!.results.size)
        offsetHolder.addList(first.result!!.results)

        val second = repository.loadSearchResults(listOf("1"), feedParams(offsetHolder.offset))
        assertTrue(second.isSuccess)
        // With a limit of 25 per page, this holds only if the stub has 26 to 50 live adverts. For
        // example, 30 live adverts give 25 and then 5.
        assertEquals(liveCount - 25, second.result!!.results.size)

        val titles = (first.result!!.results + second.result!!.results).map { it.model.toString() }
        // The model strings of both pages go into a set, so a repeated advert makes the set
        // smaller than liveCount.
        assertEquals(liveCount, titles.toSet().size)
    }

    @Test
    fun `a page the server refuses comes back as an error, not as an empty feed`() = runBlocking {
        val response = repository.loadSearchResults(listOf("1"), feedParams(offset = -1))

        assertFalse(response.isSuccess)
        assertTrue(response.exception is ResponseException.ServerResponseException)
    }

    private fun feedParams(offset: Int): Map<String, Any> = mapOf(
        "storageId" to "live",
        "mainScreen" to 1,
        "limit" to 25,
        "offset" to offset,
    )
}
