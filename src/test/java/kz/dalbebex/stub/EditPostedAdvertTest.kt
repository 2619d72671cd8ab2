/*
 * Posts a flat for sale through the app's own Retrofit data source, then opens it for editing from
 * a cabinet edit URI. It walks the parameters, photo and address steps and checks which complexes
 * the complex picker lists. The step helper waits until the edit container holds a fragment whose
 * class simple name matches, then returns that fragment's view. Start writes a stored credential
 * for the stub's user. After each test the posted adverts are dropped.
 */
package kz.dalbebex.stub

import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.model.Credential
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.edit.presentation.EditAdvertActivity
import kz.dalbebex.all
import kz.dalbebex.cabinet.presentation.CabinetRouter
import kz.dalbebex.complex.presentation.select.SelectComplexActivity
import kz.dalbebex.deeplink.presentation.DalbebexScreenFactory
import kz.dalbebex.post.data.PostAdvertDataSource
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import kz.dalbebex.ui.widget.forms.SelectComplexView
import kz.dalbebex.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import retrofit2.Retrofit
import java.net.URI

/**
 * A flat for sale posted through the new flow (which sends an empty rent price type)
 * opens for editing with its parameters; on the address step the complex picker lists the
 * complexes of the advert's city, as the advert's district is what the edit flow passes.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditPostedAdvertTest {

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset(); PostRoutes.reset(); SearchRoutes.seed()
        // getValue throws NoSuchElementException if this phone is not among AuthRoutes.users.
        GlobalContext.get().get<CredentialStorage>().write(Credential(AuthRoutes.users.getValue("+77011234567").id, "token"))
    }

    @After
    fun dropAdverts() = PostRoutes.reset()

    /** Posts a flat for sale in Astana's Esil district as the new flow's last step sends it. */
    private fun postSale(): Long {
        // The data source comes from the Retrofit bound under the "app_retrofit_2" qualifier.
        val source = GlobalContext.get().get<Retrofit>(named("app_retrofit_2")).create(PostAdvertDataSource::class.java)
        // Each key is wrapped, so "price" is sent as "data[price]" and the empty "rent.square" as
        // "data[rent.square]".
        val fields = mapOf(
            "live.rooms" to "2", "live.square" to "54", "flat.floor" to "5", "price" to "30000000", "has_change" to "0", "rent.square" to "",
            "text" to "У парка", "map.geo_id" to "21", "map.street" to "Кунаева", "map.house_num" to "10", "phone" to "+77011234567",
        ).mapKeys { "data[${it.key}]" }
        // The call runs synchronously; a missing body or id throws NullPointerException, and the
        // id text becomes a Long.
        return source.postAdvert(null, 1, fields).execute().body()!!.id!!.toLong()
    }

    /**
     * Matching by simple class name means a renamed fragment class makes this wait time out.
     */
    private fun step(activity: EditAdvertActivity, name: String) = waitFor {
        activity.supportFragmentManager.findFragmentById(R.id.activity_edit_advert_container)?.takeIf { it.javaClass.simpleName == name }?.view
    }

    @Test
    fun `a posted sale opens for editing and its complex picker lists its city's complexes`() {
        val id = postSale()
        // single() also fails unless exactly one advert was posted.
        assertFalse(PostRoutes.adverts.single().fields.containsKey("data[rent.square]"))

        // The advert's id goes in the aid query parameter of the edit URI.
        val screen = CabinetRouter().createScreenData(URI("https://listings.example/my/edit?aid=$id"))
        val intent = GlobalContext.get().get<DalbebexScreenFactory>().createActivity(screen)
        val activity = Robolectric.buildActivity(EditAdvertActivity::class.java, intent).setup().get()
        val parameters = step(activity, "EditAdvertParametersFragment")
        // Only digits are compared, so "30 000 000 ₸" matches "30000000" whatever its formatting.
        waitFor { parameters.all().firstOrNull { it is TextView && it.isShown && it.text.toString().filter(Char::isDigit) == "30000000" } }
        saveScreenshot(activity.window.decorView, "edit-posted-sale")

        tap(parameters.findViewById(R.id.fragment_edit_advert_parameters_next_button))
        // The photo step is passed with its proceed-without-photo button once that button is
        // shown.
        tap(waitFor { step(activity, "EditAdvertPhotoFragment").findViewById<View>(R.id.fragment_edit_advert_photo_proceed_with_no_photo_button).takeIf { it.isShown } })
        val address = step(activity, "EditAdvertAddressFragment")
        // Taps the first shown complex picker view on the address step.
        tap(waitFor { address.all().filterIsInstance<SelectComplexView>().firstOrNull { it.isShown } })
        val picker = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(SelectComplexActivity::class.java.name, picker.component?.className)

        // The picker is built from the captured intent, so it receives the same extras the edit
        // flow passed.
        val complexes = Robolectric.buildActivity(SelectComplexActivity::class.java, picker).setup().get()
        val shown = waitFor {
            complexes.findViewById<View>(R.id.activity_select_complex_list)?.all()?.filterIsInstance<TextView>()
                ?.filter { it.isShown }?.map { it.text.toString() }?.takeIf { "ЖК Есиль" in it }
        }
        // Among the shown texts starting with "ЖК", only "ЖК Есиль" may appear.
        assertEquals(listOf("ЖК Есиль"), shown.filter { it.startsWith("ЖК") })
        saveScreenshot(complexes.window.decorView, "edit-complex-picker")
    }
}
