package kz.dalbebex.cabinet

import kz.albevo.bff.json.mapper.BffJsonComponentModelMapper
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.stub.CabinetRoutes
import kz.dalbebex.stub.StubServer

import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * An advert's package/short info is read from the BFF (`a/advertShort`) through the app's
 * BffApi and turned by the BFF library into the component model the screen renders.
 */
@RunWith(AndroidJUnit4::class)
class AdvertShortInfoTest {

    private lateinit var bffApi: BffApi

    @Before
    fun start() {
        StubServer.ensureStarted()
        CabinetRoutes.install()
        CabinetRoutes.reset()
        bffApi = Retrofit.Builder()
            .baseUrl("${StubServer.BASE_URL}/bff/")
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
            .create(BffApi::class.java)
    }

    @Test
    fun `the short info of an advert becomes a component model with its title, price and status`() {
        val advert = CabinetRoutes.adverts.first { it.status == "archive" }

        val response = bffApi.getPackage(advert.id.toString(), "package").execute()
        val model = BffJsonComponentModelMapper().map(response.body()!!)

        assertEquals("group", model.component.namePart)
        assertEquals(listOf("title", "price", "status"), model.children.map { it.identifier })
        assertEquals(advert.title, model.childWithIdentifier("title")!!.attributes["text"])
        assertEquals("archive", model.childWithIdentifier("status")!!.attributes["text"])
        assertEquals("package", model.attributes["type"])
    }

    @Test
    fun `an advert that is not the user's gives no component`() {
        val response = bffApi.getPackage("999999", "package").execute()

        assertFalse(response.isSuccessful)
        assertEquals(404, response.code())
    }
}
