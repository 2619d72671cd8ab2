package kz.dalbebex.post

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager

import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.mapview.MapView
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.CreateAdvertRouter
import kz.dalbebex.advert.create.presentation.map.PostAdvertMapActivity
import kz.dalbebex.advert.create.presentation.map.PostAdvertMapRouter
import kz.dalbebex.advert.create.presentation.map.model.PostMapData
import kz.dalbebex.advert.create.presentation.views.CreateAdvertActivity
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebActivity
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.objects.Region
import kz.dalbebex.region.ActivityComplex
import kz.dalbebex.region.ActivityRegion
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.region.ui.complex.SelectComplexItem
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.PostRoutes
import kz.dalbebex.stub.SearchRoutes
import kz.dalbebex.stub.StubServer
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.model.Credential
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Button
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.permissions.Permission

/**
 * The legacy step wizard (CreateAdvertActivity, opened for a house, category 3) takes the
 * parameters the server's category holds, the photo step (skipped), the address (district picked in
 * ActivityRegion, street, house, map pin) and the owner's contacts; the server stores the advert with
 * its category and parameters, sent to moderation, and the advert's services screen opens. A photo picked from the gallery (a file: uri) is
 * added on the photo step, and the wizard opens again after it was closed. A description shorter than the category's minimum length is
 * asked for again; the specialist type and name chosen on the contacts step stay when the screen is turned. Opened for editing a
 * flat, the wizard sets the complex picked on the complex screen, and a photo added to the advert's photo is sent and placed after it.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CreateAdvertWizardTest {

    @Before
    fun start() = AppStart.run()

    @After
    fun dropState() {
        AuthRoutes.reset()
        PostRoutes.reset()
    }

    @Test
    fun `a house is posted through the step wizard`() {
        AuthRoutes.reset()
        PostRoutes.reset()
        val intent = houseIntent()
        val activity = Robolectric.buildActivity(CreateAdvertActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.fragment_advert_create_pager)
        fun next(page: Int) {
            tap(activity.findViewById<View>(R.id.fragment_advert_create_button_next))
            waitFor { pager.takeIf { it.currentItem == page } }
            // The pager slides to the page (at most 600 ms): the screen is looked at once it stands.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        }
        fillHouse(pager)
        // The toolbar names the server's category of the app's id 3.
        assertEquals("Продажа домов · шаг 1", activity.findViewById<Toolbar>(R.id.toolbar).subtitle.toString())
        saveScreenshot(activity.window.decorView, "wizard-parameters")
        next(1)
        saveScreenshot(activity.window.decorView, "wizard-photo")
        next(2)
        val address = pager.getChildAt(2)
        saveScreenshot(activity.window.decorView, "wizard-address")
        // No spinner stands above the step's fields while nothing loads.
        assertEquals(false, address.findViewById<View>(R.id.fragment_advert_create_address_progress_bar).isShown)
        pickAlmalinsky(activity, address)
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        views(address.findViewById(R.id.fragment_advert_create_form_street)).filterIsInstance<EditText>().first().setText("Абая")
        views(address.findViewById(R.id.fragment_advert_create_form_house_number)).filterIsInstance<EditText>().first().setText("10")
        // The map preview opens the map screen, whose pin is saved and handed back (request 1).
        views(address).filterIsInstance<MapView>().first().map.tap(ScreenPoint(0f, 0f))
        val mapIntent = waitFor { shadowOf(activity).nextStartedActivity }
        val map = Robolectric.buildActivity(PostAdvertMapActivity::class.java, mapIntent).setup().get()
        map.findViewById<MapView>(R.id.activity_post_map_view).map.tap(ScreenPoint(0f, 0f))
        shadowOf(Looper.getMainLooper()).idle()
        // The map fills the screen between its toolbar and "save"; the location button shows its icon.
        assertTrue(map.findViewById<View>(R.id.activity_post_map_view).height > map.window.decorView.height / 2)
        assertTrue(map.findViewById<android.widget.ImageView>(R.id.activity_post_map_current_location_button).drawable != null)
        saveScreenshot(map.window.decorView, "wizard-map")
        tap(map.findViewById<View>(R.id.activity_post_map_save_button))
        waitFor { map.takeIf { it.isFinishing } }
        shadowOf(activity).receiveResult(mapIntent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
        next(3)
        // The owner switch is turned on anew, so the owner type (no e-mail needed) is chosen; it empties the name.
        val contacts = pager.getChildAt(3)
        saveScreenshot(activity.window.decorView, "wizard-contacts")
        // The page stands where the screen starts, and the user-type choices carry their words.
        assertEquals(0, IntArray(2).also { contacts.getLocationOnScreen(it) }[0])
        assertEquals("Специалист", views(contacts).filterIsInstance<android.widget.RadioButton>().first().text.toString())
        val name = views(contacts).filterIsInstance<EditText>().first { it.text.toString() == "Asel" }
        views(contacts).filterIsInstance<SwitchCompat>().first().let { if (it.isChecked) tap(it); tap(it) }
        name.setText("Asel")
        tap(activity.findViewById<View>(R.id.fragment_advert_create_button_next))
        val posted = waitFor { PostRoutes.adverts.firstOrNull()?.takeIf { it.status == "moderation" } }
        assertEquals(3 to "120", posted.categoryId to posted.fields["data[live.square]"])
        // Posted, the services screen of the advert opens (after the screens the steps started), for its category.
        val services = waitFor { shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == AdvertServicesWebActivity::class.java.name } }
        val shown = services.getParcelableExtra<AdvertServicesViewData>("advert_services_view_data")!!
        assertEquals(posted.id.toString() to "3", shown.advertId to shown.categoryId)
    }

    @Test
    fun `the pin dragged on the map is saved where it is dropped`() {
        val intent = PostAdvertMapRouter(ApplicationProvider.getApplicationContext()).createIntent(PostMapData(43.2389, 76.8897, 15f))
        val map = Robolectric.buildActivity(PostAdvertMapActivity::class.java, intent).setup().get()
        val mapView = map.findViewById<MapView>(R.id.activity_post_map_view)
        // The map asks the platform geocoder for the region first; with no geocoder service here it gives
        // up after 15 s, and then the pin stands at the given point.
        Thread.sleep(15_000)
        waitFor { mapView.worldToScreen(Point(43.2389, 76.8897))?.takeIf { mapView.map.hitTest(it) != null } }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // The finger holds the pin (a long press picks it up), moves it and lets it go.
        val from = mapView.worldToScreen(Point(43.2389, 76.8897))!!
        val to = ScreenPoint(from.x + 120f, from.y + 80f)
        val at = IntArray(2).also { mapView.getLocationInWindow(it) }
        val down = android.os.SystemClock.uptimeMillis()
        fun touch(action: Int, p: ScreenPoint) {
            val event = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, at[0] + p.x, at[1] + p.y, 0)
            mapView.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        touch(MotionEvent.ACTION_DOWN, from)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        touch(MotionEvent.ACTION_MOVE, to)
        val dropped = mapView.screenToWorld(to)!!
        touch(MotionEvent.ACTION_UP, to)
        shadowOf(Looper.getMainLooper()).idle()
        tap(map.findViewById<View>(R.id.activity_post_map_save_button))
        waitFor { map.takeIf { it.isFinishing } }
        val saved = shadowOf(map).resultIntent
        assertEquals(dropped.latitude, saved.getDoubleExtra("lat", 0.0), 1e-6)
        assertEquals(dropped.longitude, saved.getDoubleExtra("lon", 0.0), 1e-6)
    }

    @Test
    fun `a photo picked from the gallery is added on the photo step`() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Permission.Gallery.value, Permission.Camera.value)
        val intent = houseIntent()
        val activity = Robolectric.buildActivity(CreateAdvertActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.fragment_advert_create_pager)
        fillHouse(pager)
        tap(activity.findViewById<View>(R.id.fragment_advert_create_button_next))
        waitFor { pager.takeIf { it.currentItem == 1 } }
        val page = pager.getChildAt(1)
        pickFromGallery(activity, page)

        val list = page.findViewById<RecyclerView>(R.id.fragment_advert_create_list_image)
        waitFor { list.takeIf { it.adapter?.itemCount == 1 } }
        waitFor { page.findViewById<View>(R.id.fragment_advert_create_photo_progress).takeIf { !it.isShown } }
        saveScreenshot(activity.window.decorView, "wizard-photo-added")
    }

    @Test
    fun `the wizard opens again after it was closed`() {
        val intent = houseIntent()
        val first = Robolectric.buildActivity(CreateAdvertActivity::class.java, intent).setup()
        waitFor { first.get().findViewById<ViewPager>(R.id.fragment_advert_create_pager).getChildAt(0)?.takeIf { find(it, "Комнат", exact = false) != null } }
        first.get().finish()
        first.pause().stop().destroy()

        val activity = Robolectric.buildActivity(CreateAdvertActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.fragment_advert_create_pager)
        fillHouse(pager)
        assertEquals("Продажа домов · шаг 1", activity.findViewById<Toolbar>(R.id.toolbar).subtitle.toString())
        next(activity, pager, 1)
    }

    @Test
    fun `a description shorter than the category's minimum length is asked for again`() {
        val form = PostRoutes.forms.getValue(3)
        // The server asks for at least 20 characters (spaces not counted) in the description.
        PostRoutes.forms[3] = form.replace(""""name":"text",""", """"name":"text","validators":["LengthMin20"],""")
        try {
            val intent = houseIntent()
            val activity = Robolectric.buildActivity(CreateAdvertActivity::class.java, intent).setup().get()
            val pager = activity.findViewById<ViewPager>(R.id.fragment_advert_create_pager)
            val parameters = fillHouse(pager)
            tap(activity.findViewById<View>(R.id.fragment_advert_create_button_next))
            waitFor { find(parameters, "Минимум 20", exact = false)?.takeIf { it.isShown } }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            assertEquals(0, pager.currentItem)
            saveScreenshot(activity.window.decorView, "wizard-description-too-short")

            type(parameters, "Описание", "Дом с садом и баней у самой реки")
            next(activity, pager, 1)
        } finally {
            PostRoutes.forms[3] = form
        }
    }

    @Test
    fun `the specialist type and name chosen on the contacts step stay when the screen is turned`() {
        val intent = houseIntent()
        val screen = Robolectric.buildActivity(CreateAdvertActivity::class.java, intent).setup()
        val contacts = toContacts(screen.get())
        val switch = waitFor { views(contacts).filterIsInstance<SwitchCompat>().first().takeIf { it.isChecked } }
        // Switched off, the owner becomes a specialist (the first choice) and gives a name and surname.
        tap(switch)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(contacts.findViewById<RadioButton>(R.id.fragment_create_advert_contacts_user_type_spec_radio_button).isChecked)
        views(contacts.findViewById(R.id.fragment_create_advert_contacts_user_type_input_field_name_edit_text)).filterIsInstance<EditText>().first()
            .setText("Асель Нурланова")
        shadowOf(Looper.getMainLooper()).idle()

        val activity = screen.recreate().get()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val pager = activity.findViewById<ViewPager>(R.id.fragment_advert_create_pager)
        val restored = waitFor { (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.fragment_create_advert_contacts_user_type_switch) != null } }
        saveScreenshot(activity.window.decorView, "wizard-contacts-turned")
        assertEquals(3, pager.currentItem)
        assertEquals(false, restored.findViewById<SwitchCompat>(R.id.fragment_create_advert_contacts_user_type_switch).isChecked)
        assertTrue(restored.findViewById<RadioButton>(R.id.fragment_create_advert_contacts_user_type_spec_radio_button).isChecked)
        val name = views(restored.findViewById(R.id.fragment_create_advert_contacts_user_type_input_field_name_edit_text)).filterIsInstance<EditText>().first()
        assertEquals("Асель Нурланова", name.text.toString())
    }

    @Test
    fun `a complex picked on the complex screen is set on the address step of an edited flat`() {
        val activity = openEditedFlat()
        val pager = activity.findViewById<ViewPager>(R.id.fragment_advert_create_pager)
        next(activity, pager, 1)
        next(activity, pager, 2)
        val address = pager.getChildAt(2)
        waitFor { find(address, "Алмалинский р-н", exact = false) }
        val complexButton = waitFor { address.findViewById<Button>(R.id.fragment_advert_create_btn_complex).takeIf { it.isShown } }
        tap(complexButton)
        val complexIntent = waitFor { shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == ActivityComplex::class.java.name } }
        val complexes = Robolectric.buildActivity(ActivityComplex::class.java, complexIntent).setup().get()
        waitFor {
            val list = complexes.findViewById<ListView?>(R.id.listview)
            val i = (0 until (list?.adapter?.count ?: 0)).firstOrNull { (list!!.adapter.getItem(it) as? SelectComplexItem)?.label == "ЖК Алатау" }
            i?.let { list!!.performItemClick(list.adapter.getView(it, null, list), it, it.toLong()) }
            complexes.takeIf { it.isFinishing }
        }
        shadowOf(activity).receiveResult(complexIntent, shadowOf(complexes).resultCode, shadowOf(complexes).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        saveScreenshot(activity.window.decorView, "wizard-edit-complex")
        assertEquals("ЖК Алатау", complexButton.text.toString())
    }

    @Test
    fun `a photo added to an edited flat is sent and placed after the advert's photo`() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Permission.Gallery.value, Permission.Camera.value)
        val activity = openEditedFlat(photoId = "91000010")
        val pager = activity.findViewById<ViewPager>(R.id.fragment_advert_create_pager)
        next(activity, pager, 1)
        val page = pager.getChildAt(1)
        pickFromGallery(activity, page)
        waitFor { page.findViewById<RecyclerView>(R.id.fragment_advert_create_list_image).takeIf { it.adapter?.itemCount == 2 } }
        next(activity, pager, 2)
        val address = pager.getChildAt(2)
        saveScreenshot(activity.window.decorView, "wizard-edit-address")
        waitFor { find(address, "Алмалинский р-н", exact = false) }
        dropPin(activity, address)
        next(activity, pager, 3)
        // The owner switch is turned on anew, so the owner type (no e-mail needed) is chosen.
        views(pager.getChildAt(3)).filterIsInstance<SwitchCompat>().first().let { if (it.isChecked) tap(it); tap(it) }
        saveScreenshot(activity.window.decorView, "wizard-edit-contacts")
        tap(activity.findViewById<View>(R.id.fragment_advert_create_button_next))

        // The photo sent gets its id on the server; the app then moves it after the advert's photo.
        val move = waitFor { StubServer.calls.lastOrNull { it.path.endsWith("/movePhoto.json") } }
        val added = PostRoutes.adverts.single().photos.keys.last()
        assertEquals(2, PostRoutes.adverts.single().photos.size)
        assertEquals(added to "91000010", move.params["target"] to move.params["destination"])
    }

    /** Goes on to [page] with "next" and waits for the pager to stand there. */
    private fun next(activity: CreateAdvertActivity, pager: ViewPager, page: Int) {
        tap(activity.findViewById<View>(R.id.fragment_advert_create_button_next))
        waitFor { pager.takeIf { it.currentItem == page } }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the address step's map preview, drops the pin on the map screen and brings it back. */
    private fun dropPin(activity: CreateAdvertActivity, address: View) {
        views(address).filterIsInstance<MapView>().first().map.tap(ScreenPoint(0f, 0f))
        val mapIntent = waitFor { shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == PostAdvertMapActivity::class.java.name } }
        val map = Robolectric.buildActivity(PostAdvertMapActivity::class.java, mapIntent).setup().get()
        map.findViewById<MapView>(R.id.activity_post_map_view).map.tap(ScreenPoint(0f, 0f))
        shadowOf(Looper.getMainLooper()).idle()
        tap(map.findViewById<View>(R.id.activity_post_map_save_button))
        waitFor { map.takeIf { it.isFinishing } }
        shadowOf(activity).receiveResult(mapIntent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
    }

    /** Picks Almaty's Almalinsky district on the region screen that the [address] step opens. */
    private fun pickAlmalinsky(activity: CreateAdvertActivity, address: View) {
        tap(address.findViewById<View>(R.id.btn_region))
        val regionIntent = waitFor { shadowOf(activity).nextStartedActivity }
        val regions = Robolectric.buildActivity(ActivityRegion::class.java, regionIntent).setup().get()
        fun pick(name: String) {
            val list = regions.findViewById<ListView?>(R.id.listview)
            val i = (0 until (list?.adapter?.count ?: 0)).firstOrNull { (list!!.adapter.getItem(it) as? Region)?.name == name } ?: return
            list!!.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
            shadowOf(Looper.getMainLooper()).idle()
        }
        waitFor { pick("Алматы"); pick("Алмалинский р-н"); regions.takeIf { it.isFinishing } }
        shadowOf(activity).receiveResult(regionIntent, shadowOf(regions).resultCode, shadowOf(regions).resultIntent)
        waitFor { find(address, "Алмалинский р-н", exact = false) }
    }

    /** The new-house wizard's start (the app's category 3) for the signed-in owner. */
    private fun houseIntent(): Intent {
        GlobalContext.get().get<CredentialStorage>().write(Credential(AuthRoutes.users.getValue("+77011234567").id, "token"))
        return GlobalContext.get().get<CreateAdvertRouter>().createIntent(ApplicationProvider.getApplicationContext(), categoryId = 3)
    }

    /** Fills the house's parameters step once it shows, and gives it. */
    private fun fillHouse(pager: ViewPager): View {
        val parameters = waitFor { pager.getChildAt(0)?.takeIf { find(it, "Комнат", exact = false) != null } }
        listOf("Комнат" to "4", "Площадь" to "120", "Этаж" to "2", "Цена" to "45000000", "Описание" to "Дом с садом").forEach { type(parameters, it.first, it.second) }
        return parameters
    }

    /** From the parameters step of a new house through the photo (none) and address steps to the contacts step. */
    private fun toContacts(activity: CreateAdvertActivity): View {
        val pager = activity.findViewById<ViewPager>(R.id.fragment_advert_create_pager)
        fillHouse(pager)
        next(activity, pager, 1)
        next(activity, pager, 2)
        val address = pager.getChildAt(2)
        pickAlmalinsky(activity, address)
        views(address.findViewById(R.id.fragment_advert_create_form_street)).filterIsInstance<EditText>().first().setText("Абая")
        views(address.findViewById(R.id.fragment_advert_create_form_house_number)).filterIsInstance<EditText>().first().setText("10")
        dropPin(activity, address)
        next(activity, pager, 3)
        return pager.getChildAt(3)
    }

    /**
     * The owner's published flat for sale in Almaty's Almalinsky district (with one photo, [photoId], if given), opened in the
     * wizard for editing.
     */
    private fun openEditedFlat(photoId: String? = null): CreateAdvertActivity {
        SearchRoutes.seed()
        // The regions the main screen loads at the start, which the edit reads the advert's region from.
        GlobalContext.get().get<RegionRepository>().loadRegions()
        GlobalContext.get().get<CredentialStorage>().write(Credential(AuthRoutes.users.getValue("+77011234567").id, "token"))
        PostRoutes.adverts += PostRoutes.PostedAdvert(
            9_100_001, 1,
            mapOf("live.rooms" to "2", "live.square" to "54", "flat.floor" to "5", "price" to "30000000", "text" to "У парка",
                "map.geo_id" to "11", "map.street" to "Абая", "map.house_num" to "10", "phone" to "+77011234567").mapKeys { "data[${it.key}]" },
            "live", photos = photoId?.let { mapOf(it to "/photos/9100001/$it-flat.jpg") }.orEmpty(),
        )
        val intent = GlobalContext.get().get<CreateAdvertRouter>().createIntent(
            ApplicationProvider.getApplicationContext(), categoryId = 1, editAdvertStorageId = "live", editAdvertId = "9100001"
        )
        assertEquals(CreateAdvertActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(CreateAdvertActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.fragment_advert_create_pager)
        waitFor { pager.getChildAt(0)?.takeIf { find(it, "30 000 000") != null || find(it, "30000000") != null } }
        return activity
    }

    /** Picks a photo from the gallery on the photo step [page]. */
    private fun pickFromGallery(activity: CreateAdvertActivity, page: View) {
        val photo = java.io.File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "gallery.jpg")
        photo.outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val add = page.findViewById<View>(R.id.fragment_advert_create_photo_add_button)
        val app = ApplicationProvider.getApplicationContext<Application>()
        val gallery = waitFor {
            shadowOf(activity).nextStartedActivityForResult?.intent?.takeIf { it.action == Intent.ACTION_GET_CONTENT } ?: run {
                shadowOf(app).nextStartedActivity?.takeIf { it.component?.className?.endsWith(".PermissionReceiverActivity") == true }?.let {
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup()
                }
                val sheet = openSheet(activity, "ImagePickerBottomSheetDialog")
                if (sheet == null) tap(add) else sheet.findViewById<View>(R.id.bottom_sheet_image_picker_gallery)?.takeIf { it.isShown }?.let { tap(it) }
                null
            }
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    }
}
