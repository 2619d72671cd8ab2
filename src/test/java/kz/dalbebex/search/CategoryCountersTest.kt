/*
 * Builds DefaultCategoryCountersRepository over a Retrofit AppApi aimed at the stub server, a
 * freshly cleared SharedPreferences file and an exception factory. Tests count the stub's
 * getAdvertCounters calls before and after getAdvertsCounters to tell a server fetch from a cache
 * hit. One test swaps the route so a single section fails, then reinstalls the normal routes and
 * retries.
 */
package kz.dalbebex.search

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.runBlocking
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.search.categories.data.DefaultCategoryCountersRepository
import kz.dalbebex.stub.SearchRoutes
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
 * The category counters: the advert counts shown on the buy and rent category pages come from the app
 * host's getAdvertCounters, one request per section, and are kept for an hour.
 */
@RunWith(AndroidJUnit4::class)
class CategoryCountersTest {

    private val exceptionFactory = object : AbstractExceptionFactory {
        // Every status code maps to a ServerResponseException carrying the message, or an empty
        // string when it is null.
        override fun createException(statusCode: Int?, message: String?): ResponseException =
            ResponseException.ServerResponseException(message.orEmpty())
    }

    private lateinit var repository: DefaultCategoryCountersRepository

    @Before
    fun start() {
        StubServer.ensureStarted()
        SearchRoutes.seed()
        SearchRoutes.install()
        // Retrofit rejects a base URL that does not end in a slash, hence the trailing "/".
        val appApi = Retrofit.Builder()
            .baseUrl("${StubServer.BASE_URL}/")
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
            .create(AppApi::class.java)
        val prefs = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("category_counters_test", Context.MODE_PRIVATE)
        // commit() clears the file synchronously, so counts cached by an earlier test cannot leak
        // into this one.
        prefs.edit().clear().commit()
        repository = DefaultCategoryCountersRepository(appApi, prefs, ObjectMapper(), exceptionFactory)
    }

    private fun counterCalls() = StubServer.calls.count { it.path.startsWith("/category/getAdvertCounters") }

    @Test
    fun `counts of both sections are asked for and joined by category id`() {
        val before = counterCalls()

        val response = runBlocking { repository.getAdvertsCounters() }

        assertTrue(response.isSuccess)
        // With the seeded adverts, category 1 has three and categories 2 and 3 one each; the two
        // sections' answers are merged into one map.
        assertEquals(mapOf("1" to 3, "2" to 1, "3" to 1), response.result)
        val sections = StubServer.calls.filter { it.path.startsWith("/category/getAdvertCounters") }
            .takeLast(2).map { it.params["section"] }
        assertEquals(listOf("sell", "rent"), sections)
        assertEquals(before + 2, counterCalls())
    }

    @Test
    fun `within the hour the counts come from the cache, not the server`() {
        runBlocking { repository.getAdvertsCounters() }
        val calls = counterCalls()
        // Removing category 1's adverts would change the server's answer, so an unchanged count of
        // 3 shows the cache served it.
        SearchRoutes.adverts.removeAll { it.categoryId == 1 }

        val response = runBlocking { repository.getAdvertsCounters() }

        assertEquals(calls, counterCalls())
        assertEquals(3, response.result["1"])
    }

    @Test
    fun `a failed section returns its error and nothing is cached`() {
        // The replacement route fails only the rent section with a 500, while sell still answers
        // with one count.
        StubServer.route("/category/getAdvertCounters") { call ->
            if (call.params["section"] == "rent") StubServer.Answer(500, """{"message":"fail"}""")
            else StubServer.Answer(200, """{"1":3}""")
        }

        val failed = runBlocking { repository.getAdvertsCounters() }
        // Reinstalling the normal routes lets the retry succeed. calls + 2 then shows both
        // sections were asked again, so nothing from the failed attempt was cached.
        SearchRoutes.install()
        val calls = counterCalls()
        val retried = runBlocking { repository.getAdvertsCounters() }

        assertFalse(failed.isSuccess)
        assertTrue(failed.exception is ResponseException)
        assertEquals(calls + 2, counterCalls())
        assertEquals(mapOf("1" to 3, "2" to 1, "3" to 1), retried.result)
    }
}
