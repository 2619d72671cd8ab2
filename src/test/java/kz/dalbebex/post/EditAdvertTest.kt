package kz.dalbebex.post

import android.view.View
import android.widget.ProgressBar
import androidx.test.ext.junit.runners.AndroidJUnit4

import java.net.URI

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.edit.presentation.EditAdvertActivity
import kz.dalbebex.advert.services.result.presentation.AdvertServicesResultActivity
import kz.dalbebex.advert.services.result.presentation.model.AdvertServicesResultViewData
import kz.dalbebex.cabinet.presentation.CabinetRouter
import kz.dalbebex.deeplink.presentation.DalbebexScreenFactory
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.PostRoutes
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.model.Credential
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import kz.dalbebex.waitFor

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.widget.TextView

/**
 * The signed-in owner opens the edit link of a published flat from the cabinet, changes its
 * price on the parameters step, goes through the photo, address and contacts steps and saves; the
 * server's advert gets the new price and the result screen opens with it. An agent's advert shows
 * the agent's phone on the contacts step instead of the phone list, and is saved as well.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditAdvertTest {

    @Before
    fun start() = AppStart.run()

    /** The edited advert is dropped, so no later test finds it on the server. */
    @After
    fun dropAdverts() = PostRoutes.reset()

    @Test
    fun `a price changed on the edit steps is saved on the server`() {
        val activity = openEditScreen()
        val parameters = step(activity, "EditAdvertParametersFragment")
        waitFor { find(parameters, "30 000 000") ?: find(parameters, "30000000") }
        type(parameters, "Цена", "31000000")
        saveScreenshot(activity.window.decorView, "edit-parameters")
        // The toolbar holds the screen's title and its close icon.
        val toolbar = activity.findViewById<android.view.ViewGroup>(R.id.activity_edit_advert_toolbar)
        assertEquals(toolbar, activity.findViewById<View>(R.id.activity_edit_advert_close_view).parent)
        assertEquals(true, find(toolbar, "Редактировать объявление")?.isShown)
        val contacts = throughPhotoAndAddress(activity, parameters)
        waitFor { find(contacts, "+7", exact = false) }
        saveScreenshot(activity.window.decorView, "edit-contacts")
        // No progress shows before "save" is tapped.
        assertEquals(false, contacts.findViewById<View>(R.id.fragment_edit_advert_contacts_progress_bar).isShown)
        tap(contacts.findViewById<View>(R.id.fragment_edit_advert_contacts_submit_button))

        val result = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(AdvertServicesResultActivity::class.java.name, result.component?.className)
        val shown = result.getParcelableExtra<AdvertServicesResultViewData>("KEY_ADVERT_SERVICES_RESULT_VIEW_DATA")!!
        assertEquals("Изменения сохранены", shown.successScreenTitle)
        // The result screen shows the edited price, not the one from before the edit.
        assertEquals("31000000", shown.price.filter { it.isDigit() })
        val edited = PostRoutes.adverts.single()
        assertEquals("31000000" to "2", edited.fields["data[price]"] to edited.fields["data[live.rooms]"])
        val screen = Robolectric.buildActivity(AdvertServicesResultActivity::class.java, result).setup().get()
        val price = waitFor { screen.findViewById<TextView>(R.id.activity_advert_services_result_advert_info_price).takeIf { it.isShown } }
        assertEquals("31000000", price.text.filter { it.isDigit() }.toString())
        saveScreenshot(screen.window.decorView, "edit-result")
    }

    @Test
    fun `an agent's advert shows the agent's phone on the contacts step and is saved`() {
        // An agent placed the advert for this owner (the server serves it as its system_data.agent_data).
        val activity = openEditScreen(agentOwnerId = "77")
        val parameters = step(activity, "EditAdvertParametersFragment")
        waitFor { find(parameters, "30 000 000") ?: find(parameters, "30000000") }
        val contacts = throughPhotoAndAddress(activity, parameters)
        val phone = waitFor { contacts.findViewById<TextView?>(R.id.layout_dalbebex_agent_contacts_info_phone_text_view)?.takeIf { it.isShown } }
        assertEquals("77011234567", phone.text.filter { it.isDigit() }.toString())
        assertEquals(View.GONE, contacts.findViewById<View>(R.id.fragment_edit_advert_contacts_recycler_view).visibility)
        saveScreenshot(activity.window.decorView, "edit-contacts-agent")
        tap(contacts.findViewById<View>(R.id.fragment_edit_advert_contacts_submit_button))

        val result = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(AdvertServicesResultActivity::class.java.name, result.component?.className)
    }

    /** Goes on from the [parameters] step through the photo step (no photo) and the address step to the contacts step. */
    private fun throughPhotoAndAddress(activity: EditAdvertActivity, parameters: View): View {
        tap(parameters.findViewById<View>(R.id.fragment_edit_advert_parameters_next_button))
        val noPhoto = waitFor { step(activity, "EditAdvertPhotoFragment").findViewById<View>(R.id.fragment_edit_advert_photo_proceed_with_no_photo_button).takeIf { it.isShown } }
        saveScreenshot(activity.window.decorView, "edit-photo")
        tap(noPhoto)
        val address = step(activity, "EditAdvertAddressFragment")
        saveScreenshot(activity.window.decorView, "edit-address")
        tap(address.findViewById<View>(R.id.fragment_edit_advert_address_next_button))
        return step(activity, "EditAdvertContactsFragment")
    }

    @Test
    fun `an emptied price is asked for again and nothing is saved`() {
        val activity = openEditScreen()
        val parameters = step(activity, "EditAdvertParametersFragment")
        waitFor { find(parameters, "30 000 000") ?: find(parameters, "30000000") }
        type(parameters, "Цена", "")
        tap(parameters.findViewById<View>(R.id.fragment_edit_advert_parameters_next_button))

        waitFor { find(parameters, "Заполните поле") }
        assertEquals("EditAdvertParametersFragment", activity.supportFragmentManager.findFragmentById(R.id.activity_edit_advert_container)?.javaClass?.simpleName)
        assertEquals("30000000", PostRoutes.adverts.single().fields["data[price]"])
    }

    @Test
    fun `the parameters keep the server's values when the screen is turned, and the next step counts as the second`() {
        val screen = editScreen()
        val before = step(screen.get(), "EditAdvertParametersFragment")
        waitFor { find(before, "30 000 000") ?: find(before, "30000000") }

        val activity = screen.recreate().get()
        val parameters = step(activity, "EditAdvertParametersFragment")
        waitFor { find(parameters, "30 000 000") ?: find(parameters, "30000000") }
        tap(parameters.findViewById<View>(R.id.fragment_edit_advert_parameters_next_button))
        step(activity, "EditAdvertPhotoFragment")
        assertEquals(2, activity.findViewById<ProgressBar>(R.id.activity_edit_advert_progress).progress)
    }

    /** The owner's published flat for sale (placed by an agent for [agentOwnerId], if given), opened from its edit link in the cabinet. */
    private fun openEditScreen(agentOwnerId: String? = null): EditAdvertActivity = editScreen(agentOwnerId).get()

    private fun editScreen(agentOwnerId: String? = null): ActivityController<EditAdvertActivity> {
        AuthRoutes.reset()
        PostRoutes.reset()
        GlobalContext.get().get<CredentialStorage>().write(Credential(AuthRoutes.users.getValue("+77011234567").id, "token"))
        PostRoutes.adverts += PostRoutes.PostedAdvert(
            9_100_001, 1,
            mapOf("live.rooms" to "2", "live.square" to "54", "flat.floor" to "5", "price" to "30000000", "text" to "У парка",
                "map.geo_id" to "2", "map.street" to "Абая", "map.house_num" to "10", "phone" to "+77011234567").mapKeys { "data[${it.key}]" },
            "live", agentOwnerId = agentOwnerId,
        )
        val screen = CabinetRouter().createScreenData(URI("https://listings.example/my/edit?aid=9100001"))
        val intent = GlobalContext.get().get<DalbebexScreenFactory>().createActivity(screen)
        return Robolectric.buildActivity(EditAdvertActivity::class.java, intent).setup()
    }

    /** The step [name] once it is on top. */
    private fun step(activity: EditAdvertActivity, name: String) = waitFor {
        activity.supportFragmentManager.findFragmentById(R.id.activity_edit_advert_container)
            ?.takeIf { it.javaClass.simpleName == name }?.view
    }
}
