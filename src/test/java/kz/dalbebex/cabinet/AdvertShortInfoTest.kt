/*
 * Checks the BFF short-info endpoint and the app's component renderer in two ways. The first two
 * tests call the stub server through a Retrofit BffApi, built fresh in start() with a Jackson
 * converter, and map the response body with the BFF library's mapper. The last two skip the
 * network entirely. They parse inline JSON into a JsonComponent and hand the model to the
 * Koin-provided renderer through render(). Only render() needs AppStart.run() for the dependency
 * graph; the API tests need just the stub server and the reset cabinet routes.
 */
package kz.dalbebex.cabinet

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.json.JsonComponent
import kz.albevo.bff.json.mapper.BffJsonComponentModelMapper
import kz.albevo.bff.utilities.BffIdentifier
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.stub.CabinetRoutes
import kz.dalbebex.stub.StubServer

import androidx.test.ext.junit.runners.AndroidJUnit4

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * An advert's package/short info is read from the BFF (`a/advertShort`) through the app's
 * BffApi and turned by the BFF library into the component model the screen renders; the app's
 * renderer draws such models as the server sends them.
 */
@RunWith(AndroidJUnit4::class)
class AdvertShortInfoTest {

    /**
     * Set in start() before every test.
     */
    private lateinit var bffApi: BffApi

    @Before
    fun start() {
        StubServer.ensureStarted()
        CabinetRoutes.install()
        CabinetRoutes.reset()
        // The base URL ends in /bff/ so BffApi's relative paths resolve under it, and Jackson
        // turns the body into the JSON type the mapper takes.
        bffApi = Retrofit.Builder()
            .baseUrl("${StubServer.BASE_URL}/bff/")
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
            .create(BffApi::class.java)
    }

    @Test
    fun `the short info of an advert becomes a component model with its title, price and status`() {
        // Picks the first seeded advert whose status is "archive", so the expected title and
        // status come from the stub's own data.
        val advert = CabinetRoutes.adverts.first { it.status == "archive" }

        // execute() runs the call synchronously on the test thread.
        val response = bffApi.getPackage(advert.id.toString(), "package").execute()
        val model = BffJsonComponentModelMapper().map(response.body()!!)

        assertEquals("group", model.component.namePart)
        // The order is checked too: title, then price, then status.
        assertEquals(listOf("title", "price", "status"), model.children.map { it.identifier })
        assertEquals(advert.title, model.childWithIdentifier("title")!!.attributes["text"])
        assertEquals("archive", model.childWithIdentifier("status")!!.attributes["text"])
        // The "package" passed to getPackage is expected back as the root model's type attribute.
        assertEquals("package", model.attributes["type"])
    }

    @Test
    fun `an advert that is not the user's gives no component`() {
        // 999999 is not one of the user's adverts, and the stub answers 404 rather than an empty
        // component.
        val response = bffApi.getPackage("999999", "package").execute()

        assertFalse(response.isSuccessful)
        assertEquals(404, response.code())
    }

    /** Renders [json], a component as the BFF sends it, with the app's renderer on a screen. */
    private fun render(json: String): View {
        AppStart.run()
        // The app theme is set on the built activity so that views the renderer inflates can
        // resolve the app's attributes.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setTheme(R.style.DalbebexWhiteTheme) }
        val screen = FrameLayout(activity).also(activity::setContentView)
        val model = BffJsonComponentModelMapper().map(ObjectMapper().readValue(json, JsonComponent::class.java))
        // Every action is refused with false, since nothing is tapped in these rendering tests.
        val performer = object : BffActionPerformer {
            override fun performAction(identifier: BffIdentifier, componentModel: BffComponentModel?, customData: Map<String, Any>?, component: BffComponent?, actionListener: BffActionListener?) = false
        }
        // The rendered view is attached to the screen before it is returned, so isShown-style
        // checks and layout work on it.
        return get<BffComponentRenderer>(BffComponentRenderer::class.java).renderComponent(model, screen, performer, activity).view.also(screen::addView)
    }

    @Test
    fun `a group that asks for dividers shows one between each two of its children`() {
        val group = render(
            """{"id":"advert_short","componentIdentifier":"default:group","attributes":{"divider":"thin"},"children":[""" +
                """{"id":"title","componentIdentifier":"default:text","attributes":{"text":"Квартира"}},""" +
                """{"id":"price","componentIdentifier":"default:text","attributes":{"text":"15250000 ₸"}},""" +
                """{"id":"status","componentIdentifier":"default:text","attributes":{"text":"live"}}]}"""
        ) as ViewGroup

        // Three children with dividers give five views, e.g. title, null, price, null, status:
        // each child carries its id as a tag, and each divider has none.
        assertEquals(listOf("title", null, "price", null, "status"), (0 until group.childCount).map { group.getChildAt(it).tag })
    }

    @Test
    fun `an expandable text without description attributes shows its text`() {
        val text = render("""{"id":"about","componentIdentifier":"text:expandable","attributes":{"description_text":"Светлая квартира у парка"}}""")

        assertEquals("Светлая квартира у парка", text.findViewById<TextView>(R.id.component_expandable_text_description).text.toString())
    }
}
