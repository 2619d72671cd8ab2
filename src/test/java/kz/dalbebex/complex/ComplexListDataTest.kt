/*
 * Tests the complex list's network data path without any UI. It starts the stub server, seeds and
 * installs the search routes, and builds a Retrofit `ComplexNetworkDataSource` with a Jackson
 * converter. Each test makes a synchronous `getComplexList` call with a region and a page, maps
 * the body with `ApiComplexSearchMapper`, and checks the totals and cards.
 */
package kz.dalbebex.complex

import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.complex.data.ComplexNetworkDataSource
import kz.dalbebex.complex.data.mappers.ApiComplexSearchMapper
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * The complex list's data path: the complex list asks the app host's /complex/search for a region and a
 * page, and the callers' mapper turns the answer into the list's complex cards.
 */
@RunWith(AndroidJUnit4::class)
class ComplexListDataTest {

    private lateinit var dataSource: ComplexNetworkDataSource
    private val mapper = ApiComplexSearchMapper()

    @Before
    fun start() {
        // The server is started before the search routes are seeded and installed on it.
        StubServer.ensureStarted()
        SearchRoutes.seed()
        SearchRoutes.install()
        // Retrofit requires the base URL to end in "/", hence the trailing slash.
        dataSource = Retrofit.Builder()
            .baseUrl("${StubServer.BASE_URL}/")
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
            .create(ComplexNetworkDataSource::class.java)
    }

    @Test
    fun `the complexes of the chosen region come back as cards`() {
        // `execute` blocks until the reply arrives. `body()` is null for an unsuccessful response,
        // so `!!` fails the test there.
        val body = dataSource.getComplexList(mapOf("regionAlias" to "almaty", "page" to "1")).execute().body()!!

        val search = mapper.map(body)

        assertEquals(2, search.complexTotalNumber)
        assertEquals(listOf("ЖК Алатау", "ЖК Тенгри"), search.data!!.map { it.name })
        // Matches the card order: the first complex is paid and the second is not.
        assertEquals(listOf(true, false), search.data!!.map { it.isPaid })
        assertEquals("Жилые комплексы", search.title)
        assertTrue(search.data!!.all { it.complexPhotos.isEmpty() && it.flatPlans!!.isEmpty() })
    }

    @Test
    fun `a page past the last one is empty, not an error`() {
        val body = dataSource.getComplexList(mapOf("regionAlias" to "astana", "page" to "2")).execute().body()!!

        val search = mapper.map(body)

        // The total is the region's count whatever the page: 1 for astana, while page 2 holds no
        // cards.
        assertEquals(1, search.complexTotalNumber)
        assertTrue(search.data!!.isEmpty())
    }
}
