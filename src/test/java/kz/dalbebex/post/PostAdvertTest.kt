package kz.dalbebex.post

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.mapview.MapView
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.CreateAdvertRouter
import kz.dalbebex.complex.presentation.select.SelectComplexActivity
import kz.dalbebex.region.ui.complex.SelectComplexItem
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebActivity
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.presentation.PostAdvertActivity
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.PostRoutes
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.fetcher.Fetcher
import kz.albevo.kolesadesign.input.InputView
import kz.albevo.permissions.Permission
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import kz.dalbebex.waitFor

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The new step flow for a flat for sale (category 1) opens on its first step, the city; the
 * steps from the city through the address, the map pin, the parameters (the form comes from the
 * server; the number of rooms is picked on its buttons), the price, the description, the photos (a photo picked from the
 * gallery, or skipped) and the contacts send what the signed-in user entered to the server, the photo is uploaded to the
 * posted advert, and the services screen of the posted advert opens.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PostAdvertTest {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private lateinit var defaults: Map<String, String>

    /** The flow that [enterStepsUpToContacts] opened. */
    private lateinit var flow: ActivityController<PostAdvertActivity>

    /** The server's posting form of flats, as it stood before a test gave it the rooms buttons. */
    private val flatForm = PostRoutes.forms.getValue(1)

    /** The government check after posting (on by default) is set off, so posting leads to the services screen. */
    @Before
    fun start() {
        AppStart.run()
        GlobalContext.get().get<Fetcher>()
        defaults = remoteConfig.all.mapValues { it.value.asString() }
        remoteConfig.setDefaultsAsync(defaults + ("ab_test_krma_5017" to "a"))
    }

    /** The remote settings are put back; the posted adverts and the users signed up here are dropped, so no later test finds them. */
    @After
    fun dropState() {
        remoteConfig.setDefaultsAsync(defaults)
        AuthRoutes.reset()
        PostRoutes.reset()
        PostRoutes.forms[1] = flatForm
    }

    @Test
    fun `the new step flow starts with the city`() {
        val intent = GlobalContext.get().get<CreateAdvertRouter>().createIntent(ApplicationProvider.getApplicationContext(), categoryId = 1)
        assertEquals(PostAdvertActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(PostAdvertActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val step = activity.supportFragmentManager.findFragmentById(R.id.activity_post_advert_container)
        assertEquals("SelectCityFragment", step?.javaClass?.simpleName)
        assertTrue(step!!.requireView().isShown)

        // Leaving the first step asks first; "exit" closes the flow.
        activity.onBackPressedDispatcher.onBackPressed()
        val dialog = waitFor { openSheet(activity, "ClosePostAdvertDialog") }
        saveScreenshot(dialog, "post-close-dialog")
        tap(dialog.findViewById(R.id.dialog_close_post_advert_negative_button))
        assertTrue(activity.isFinishing)
    }

    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun `the advert entered step by step is posted to the server`() {
        GlobalContext.get().get<CredentialStorage>().write(Credential(AuthRoutes.users.getValue("+77011234567").id, "token"))
        val photo = java.io.File(context.cacheDir, "gallery.jpg")
        photo.outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val activity = enterStepsUpToContacts(photo = photo)
        send(activity)
        checkPosted(activity)
        // The photo picked on the photo step is uploaded to the posted advert and stored with it.
        val posted = waitFor { PostRoutes.adverts.single().takeIf { it.photos.isNotEmpty() } }
        assertTrue(posted.photos.values.single().startsWith("/photos/${posted.id}/"))
    }

    @Test
    fun `a signed-out user confirms a phone by SMS on the contacts step and the advert is posted`() {
        val activity = enterStepsUpToContacts()
        val phone = waitFor { activity.findViewById<InputView?>(R.id.fragment_post_advert_add_contacts_input) }
        phone.editText.setText("+7 701 999 88 77")
        tap(activity.findViewById<View>(R.id.fragment_post_advert_add_contacts_continue_button))
        val flow = activity.supportFragmentManager.findFragmentById(R.id.activity_post_advert_container)!!
        val sms = waitFor {
            flow.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog
                ?.findViewById<EditText>(R.id.layout_bottom_dialog_sms_form_input)?.takeIf { it.isShown }
        }
        sms.setText(AuthRoutes.codes.getValue("+77019998877"))
        send(activity)
        checkPosted(activity)
        assertEquals("+77019998877", AuthRoutes.signedInUser?.login)
    }

    @Test
    fun `a residential complex chosen on the address step is posted with the advert`() {
        GlobalContext.get().get<CredentialStorage>().write(Credential(AuthRoutes.users.getValue("+77011234567").id, "token"))
        val activity = enterStepsUpToContacts(complex = "ЖК Алатау")
        send(activity)
        val posted = waitFor { PostRoutes.adverts.firstOrNull() }
        assertEquals("alatau" to "ЖК Алатау", posted.fields["data[map.complex]"] to posted.fields["data[house.complex_name]"])
        // The draft and its photo folder are wiped 3 s after posting; waited for, so the wipe cannot delete the next test's photo.
        waitFor { GlobalContext.get().get<LocalAdvertRepository>().getParameters().takeIf { it.isEmpty() } }
    }

    /** A number of rooms typed in its field stays chosen when the user taps the field again before going on. */
    @Test
    fun `a number of rooms typed in its field is posted after the field is tapped again`() {
        GlobalContext.get().get<CredentialStorage>().write(Credential(AuthRoutes.users.getValue("+77011234567").id, "token"))
        val activity = enterStepsUpToContacts(rooms = "5")
        send(activity)
        val posted = waitFor { PostRoutes.adverts.firstOrNull() }
        assertEquals("5", posted.fields["data[live.rooms]"])
        // The draft and its photo folder are wiped 3 s after posting; waited for, so the wipe cannot delete the next test's photo.
        waitFor { GlobalContext.get().get<LocalAdvertRepository>().getParameters().takeIf { it.isEmpty() } }
    }

    @Test
    fun `a phone typed on the contacts step is kept when the screen is recreated`() {
        enterStepsUpToContacts()
        val typed = waitFor { flow.get().findViewById<InputView?>(R.id.fragment_post_advert_add_contacts_input) }.editText
            .apply { setText("+7 701 999 88 77") }.text.toString()

        // A turn of the phone recreates the flow: the contacts step comes back with the number typed in it.
        flow.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val phone = waitFor { flow.get().findViewById<InputView?>(R.id.fragment_post_advert_add_contacts_input) }
        assertEquals(typed, phone.editText.text.toString())
    }

    @Test
    fun `a district left unselected on the address step is not saved as its placeholder`() {
        GlobalContext.get().get<LocalAdvertRepository>().apply { saveSelectedCategoryId(1); clearAll() }
        val intent = GlobalContext.get().get<CreateAdvertRouter>().createIntent(context, categoryId = 1)
        val activity = Robolectric.buildActivity(PostAdvertActivity::class.java, intent).setup().get()
        fun step() = activity.supportFragmentManager.findFragmentById(R.id.activity_post_advert_container)!!
        fun shown(name: String, text: String) = waitFor {
            step().takeIf { it.javaClass.simpleName == name }?.view?.takeIf { find(it, text, exact = false) != null }
        }
        val skipDistrict = context.getString(R.string.dont_select_district_title)

        tap(shown("SelectCityFragment", "Алматы"), "Алматы")
        tap(shown("SelectCityFragment", skipDistrict), skipDistrict)
        val address = shown("AddressFormFragment", context.getString(R.string.house_hint))
        saveScreenshot(activity.window.decorView, "post-address-no-district")
        type(address, context.getString(R.string.street_or_microdistrict), "Абая")
        type(address, context.getString(R.string.house_hint), "10")
        tap(address, context.getString(R.string.next))
        waitFor { step().takeIf { it.javaClass.simpleName == "AddressMapFragment" } }

        // The draft keeps the typed street and no district, so none is posted with the advert.
        val draft = GlobalContext.get().get<LocalAdvertRepository>()
        assertEquals("Абая" to null, draft.getString("map.street") to draft.getString("district"))
    }

    /**
     * Opens the flow for a flat for sale and enters the steps from the city to the photos (skipped, or
     * [photo] picked from the gallery), choosing the residential [complex] on the address step when one is given,
     * and typing [rooms] in the rooms field (left, then tapped again) instead of the "2" button when given.
     */
    private fun enterStepsUpToContacts(complex: String? = null, photo: java.io.File? = null, rooms: String? = null): PostAdvertActivity {
        GlobalContext.get().get<LocalAdvertRepository>().apply { saveSelectedCategoryId(1); clearAll() }
        AuthRoutes.reset()
        PostRoutes.reset()
        // The number of rooms is a "rooms" parameter, chosen on its buttons 1-4; the time to call from is chosen in the time chooser.
        PostRoutes.forms[1] = flatForm.replace(""""name":"live.rooms","type":"input"""", """"name":"live.rooms","type":"rooms"""")
            .replace(""""title":"Дополнительно","params":[""", """"title":"Дополнительно","params":[""" +
                """{"name":"call","type":"grouptime","label":"Время звонка","elements":[{"name":"call.from","type":"input","label":"Звонить с"},{"name":"call.to","type":"input","label":"до"}]},""")
        val intent = GlobalContext.get().get<CreateAdvertRouter>().createIntent(ApplicationProvider.getApplicationContext(), categoryId = 1)
        flow = Robolectric.buildActivity(PostAdvertActivity::class.java, intent).setup()
        val activity = flow.get()
        fun step() = activity.supportFragmentManager.findFragmentById(R.id.activity_post_advert_container)!!
        /** The step [name] once it shows [text]. */
        fun shown(name: String, text: String) = waitFor {
            step().takeIf { it.javaClass.simpleName == name || it.tag == name }?.view?.takeIf { find(it, text, exact = false) != null }
        }

        val cities = shown("SelectCityFragment", "Алматы")
        saveScreenshot(activity.window.decorView, "post-select-city")
        tap(cities, "Алматы")
        tap(shown("SelectCityFragment", "Алмалинский р-н"), "Алмалинский р-н")
        var address = shown("AddressFormFragment", context.getString(R.string.house_hint))
        if (complex != null) {
            tap(address, context.getString(R.string.complex))
            val select = waitFor { shadowOf(activity).nextStartedActivity }
            val complexes = Robolectric.buildActivity(SelectComplexActivity::class.java, select).setup().get()
            val list = complexes.findViewById<ListView>(R.id.activity_select_complex_list)
            val item = waitFor { (0 until (list.adapter?.count ?: 0)).firstOrNull { (list.adapter.getItem(it) as SelectComplexItem).label == complex } }
            saveScreenshot(complexes.window.decorView, "post-select-complex")
            list.performItemClick(null, item, 0)
            waitFor { complexes.takeIf { it.isFinishing } }
            shadowOf(activity).receiveResult(select, shadowOf(complexes).resultCode, shadowOf(complexes).resultIntent)
            address = shown("AddressFormFragment", complex)
        }
        saveScreenshot(activity.window.decorView, "post-address")
        type(address, context.getString(R.string.street_or_microdistrict), "Абая")
        type(address, context.getString(R.string.house_hint), "10")
        tap(address, context.getString(R.string.next))
        val map = waitFor { step().takeIf { it.javaClass.simpleName == "AddressMapFragment" }?.view }
        // The pin exists once the typed address is found; "next" gets its text then (empty while loading).
        waitFor { map.findViewById<Button>(R.id.fragment_address_map_next).text.takeIf { it.isNotEmpty() } }
        // The map fills the screen above the address; its buttons show their icons.
        assertTrue(map.findViewById<View>(R.id.fragment_address_map_mapview).height > map.height / 2)
        assertTrue(map.findViewById<android.widget.ImageButton>(R.id.fragment_address_map_zoom_in).drawable != null)
        saveScreenshot(activity.window.decorView, "post-map")
        map.findViewById<MapView>(R.id.fragment_address_map_mapview).map.tap(ScreenPoint(0f, 0f))
        shadowOf(Looper.getMainLooper()).idle()
        tap(map.findViewById<View>(R.id.fragment_address_map_next))
        val parameters = shown("PostAdvertParametersFragment", "Площадь")
        if (rooms == null) tap(parameters.findViewById(R.id.widget_select_room_two)) else {
            val other = parameters.findViewById<View>(R.id.widget_select_room_input_other).findViewById<EditText>(R.id.outlined_input_view_input_edit_text)
            tap(other, 10f)
            other.setText(rooms)
            other.clearFocus()
            tap(other, 10f)
            assertTrue(other.isFocused)
        }
        type(parameters, "Площадь", "54")
        saveScreenshot(activity.window.decorView, "post-parameters")
        tap(parameters.findViewById<View>(R.id.fragment_post_advert_parameters_continue_button))
        val optional = shown("optional_parameters", "Этаж")
        type(optional, "Этаж", "5")
        // The time to call from is a field in its box, with a hint until a time is chosen.
        assertEquals("Выберите время", optional.findViewById<android.widget.TextView>(R.id.widget_time_display_view_value).hint.toString())
        saveScreenshot(activity.window.decorView, "post-optional")
        tap(optional, "Звонить с")
        val chooser = waitFor { openSheet(activity, "ChooseTimeBottomSheetDialog")?.takeIf { it.isShown } }
        saveScreenshot(chooser, "post-time-chooser")
        // The chooser draws its own white over the step below.
        assertEquals(255, (chooser.findViewById<View>(R.id.bottom_sheet_time_chooser_choose_button).parent as View).background.alpha)
        tap(chooser.findViewById(R.id.bottom_sheet_time_chooser_choose_button))
        tap(optional.findViewById<View>(R.id.fragment_post_advert_parameters_continue_button))
        val price = shown("PostAdvertPriceFragment", "Цена")
        type(price, "Цена", "30000000")
        tap(price.findViewById<View>(R.id.fragment_post_advert_price_continue_button))
        val description = shown("PostAdvertDescriptionFragment", "Описание")
        type(description, "Описание", "Светлая квартира у парка")
        saveScreenshot(activity.window.decorView, "post-description")
        tap(description.findViewById<View>(R.id.fragment_post_advert_description_continue_button))
        val skip = waitFor { activity.findViewById<View?>(R.id.fragment_post_advert_no_photo_skip)?.takeIf { it.width > 0 } }
        // The step's text heads it; its buttons come last.
        assertTrue(activity.findViewById<View>(R.id.layout_post_advert_no_photo_description_container).top < activity.findViewById<View>(R.id.fragment_post_advert_no_photo_add).top)
        saveScreenshot(activity.window.decorView, "post-no-photo")
        if (photo == null) {
            tap(skip)
            return activity
        }
        shadowOf(context as Application).grantPermissions(Permission.Gallery.value, Permission.Camera.value)
        tap(activity.findViewById<View>(R.id.fragment_post_advert_no_photo_add))
        // "Gallery" on the picker's sheet, tapped once, opens the phone's gallery (no photo in the app's own picker here).
        tap(waitFor {
            dialog(activity.supportFragmentManager, "ImagePickerBottomSheetDialog")
                ?.findViewById<View>(R.id.bottom_sheet_image_picker_gallery)?.takeIf { it.isShown && it.width > 0 }
        })
        // The permission screen that the address step may open is passed over here and run after posting.
        val gallery = waitFor { shadowOf(activity).nextStartedActivityForResult?.intent?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        // The user takes a moment in the gallery: what the tap started on the main looper settles before the photo comes back.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The picked photo is processed and listed (with the add tile after it); "continue" keeps it for upload after posting.
        val list = waitFor { activity.findViewById<RecyclerView?>(R.id.fragment_post_advert_edit_photo_list)?.takeIf { it.adapter?.itemCount == 2 } }
        // It shows as its thumbnail: the first row's image is shown, with a size.
        val thumb = waitFor { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.photo_view_image) }
        assertTrue(thumb.isShown && thumb.width > 0 && thumb.height > 0)
        waitFor { activity.findViewById<View>(R.id.fragment_post_advert_edit_photo_progress).takeIf { !it.isShown } }
        val next = activity.findViewById<View>(R.id.fragment_post_advert_edit_photo_continue_button)
        saveScreenshot(activity.window.decorView, "post-photo")
        tap(next)
        return activity
    }

    /** The window of the dialog fragment [name] shown by [manager] or a fragment in it. */
    private fun dialog(manager: FragmentManager, name: String): View? = manager.fragments.firstNotNullOfOrNull {
        if (it.javaClass.simpleName == name) (it as DialogFragment).dialog?.window?.decorView else dialog(it.childFragmentManager, name)
    }

    /** Taps "send" once the signed-in user has loaded (its progress bar gone): before, the form has no name. */
    private fun send(activity: PostAdvertActivity) {
        waitFor { activity.findViewById<View?>(R.id.fragment_contacts_details_user_progress_bar)?.takeIf { !it.isShown } }
        saveScreenshot(activity.window.decorView, "post-contacts")
        // "Retry" shows on a failed photo upload only, the sending spinner while sending only; "send" carries its word.
        assertTrue(!activity.findViewById<View>(R.id.fragment_contacts_details_retry_button).isShown)
        assertTrue(!activity.findViewById<View>(R.id.fragment_contacts_details_send_advert_progress_bar).isShown)
        assertTrue(activity.findViewById<Button>(R.id.fragment_contacts_details_send_advert_button).text.isNotEmpty())
        tap(activity.findViewById<View>(R.id.fragment_contacts_details_send_advert_button))
    }

    /** The server holds what was entered, and the services screen of the posted advert opens. */
    private fun checkPosted(activity: PostAdvertActivity) {
        val posted = waitFor { PostRoutes.adverts.firstOrNull() }
        val entered = mapOf(
            "city" to "Алматы", "district" to "Алмалинский р-н", "map.street" to "Абая", "map.house_num" to "10",
            "live.rooms" to "2", "live.square" to "54", "flat.floor" to "5", "price" to "30000000",
            "text" to "Светлая квартира у парка",
        )
        assertEquals(1, posted.categoryId)
        assertTrue(posted.fields["data[call.from]"].orEmpty().matches(Regex("\\d+:\\d+")))
        assertEquals(entered, entered.mapValues { posted.fields["data[${it.key}]"] })
        // The location permission screen that the address step may open runs as on a device, its permissions
        // granted; the gallery the photo came from, started before, is passed over.
        val services = waitFor {
            shadowOf(activity).nextStartedActivity?.takeUnless { started ->
                (started.component?.className == "kz.albevo.permissions.worker.PermissionReceiverActivity").also { isPermissionScreen ->
                    if (isPermissionScreen) {
                        val app = context as Application
                        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty())
                        Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup()
                    }
                } || started.action == Intent.ACTION_CHOOSER
            }
        }
        assertEquals(AdvertServicesWebActivity::class.java.name, services.component?.className)
        val shown = services.getParcelableExtra<AdvertServicesViewData>("advert_services_view_data")!!
        assertEquals(posted.id.toString() to "moderation", shown.advertId to shown.status)
        // The draft is wiped 3 s after posting; waited for, so it cannot wipe the next test's draft.
        waitFor { GlobalContext.get().get<LocalAdvertRepository>().getParameters().takeIf { it.isEmpty() } }
    }
}
