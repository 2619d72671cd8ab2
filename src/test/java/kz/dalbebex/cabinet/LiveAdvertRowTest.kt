/*
 * Runs the app's main screen on its cabinet tab against stub auth and cabinet routes, signed in
 * before each test by a real login through the Koin-provided AuthInteractor. Rows are found by
 * their visible text. texts() walks the view tree and drops hidden branches, and shown() picks the
 * first TextView whose text matches exactly. The archive test goes in order through the popup
 * menu, the confirm dialog, the reason sheet and the comment sheet, reaching each with waitFor.
 * The statistics test changes a remote-config default, then builds the statistics page from the
 * intent the row starts. The remote-config defaults captured when the class is built are written
 * back after each test.
 */
package kz.dalbebex.cabinet

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.archivereason.presentation.ArchiveReasonCommentBottomSheetFragment
import kz.dalbebex.archivereason.presentation.ArchiveReasonListBottomSheetFragment
import kz.dalbebex.statistics.AdvertStatisticsWebActivity
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.CabinetRoutes
import kz.dalbebex.waitFor
import kz.dalbebex.web.WebPages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import kz.dalbebex.tap
import kz.dalbebex.all
import kz.dalbebex.saveScreenshot
import android.widget.ImageView
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A row of the cabinet's list of live adverts. The row menu's "В архив", once confirmed,
 * archives the advert on the server and asks why; a reason that needs a comment opens the comment
 * sheet, and sending it tells the user the advert is in the archive, and it leaves the list.
 * With the statistics button switched on (remote setting), the row's "Статистика" opens
 * the advert's statistics page.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveAdvertRowTest {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Snapshots every key the config holds when the test object is created, each as its string
     * value; the empty prefix matches all keys. restore() writes this map back so a changed
     * default does not reach later tests.
     */
    private val defaults = remoteConfig.getKeysByPrefix("").associateWith<String, Any> { remoteConfig.getValue(it).asString() }

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset()
        CabinetRoutes.reset()
        // The login runs after the stub's sign-in is reset, so it meets the stub's fresh account
        // state.
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
    }

    /** The remote settings, the server's sign-in and its adverts go back as they were for the tests after this one. */
    @After
    fun restore() {
        remoteConfig.setDefaultsAsync(defaults)
        AuthRoutes.reset()
        CabinetRoutes.reset()
    }

    /**
     * Collects shown TextViews depth first; a hidden view cuts off its whole subtree, so text
     * inside a hidden branch never matches.
     */
    private fun texts(view: View): List<TextView> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Gives null for a null root or when no shown TextView has exactly this text, so callers can
     * poll it with waitFor.
     */
    private fun shown(view: View?, text: String) = view?.let { texts(it).firstOrNull { t -> t.text.toString() == text } }

    /** The main screen on the cabinet tab, and the shown title of the first live advert. */
    private fun firstLiveAdvert(scenario: ActivityScenario<Activity>): TextView {
        scenario.onActivity {
            it.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view).selectedItemId = R.id.bottom_navigation_menu_cabinet
        }
        return waitFor(scenario) { shown(it.window.decorView, "Квартира 1, 2-комн.") }
    }

    private fun launchMain(): ActivityScenario<Activity> {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The launch intent of the app's own package opens the main screen; the !! fails the test
        // if none is declared.
        return ActivityScenario.launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
    }

    @Test
    fun `archiving a live advert from its row menu archives it on the server and takes a reason with a comment`() {
        launchMain().use { scenario ->
            val title = firstLiveAdvert(scenario)
            // The row's menu is an icon control at the row's end, inside the screen.
            val more = (title.parent as View).all().single { it is ImageView }
            scenario.onActivity { saveScreenshot(it.window.decorView, "cabinet-live-adverts") }
            // The icon's left edge in window coordinates plus its width must not pass the root's
            // width. At 411dp on hdpi (1.5×) the root is about 616 px, so a left edge of 560 with
            // a width of 48 ends at 608 and passes.
            assertTrue("menu at ${more.right} of ${more.rootView.width}", IntArray(2).also(more::getLocationInWindow)[0] + more.width <= more.rootView.width)
            tap(more)
            val menu = waitFor(scenario) { ShadowPopupMenu.getLatestPopupMenu() }
            // Runs the menu's archive item as if the user had picked it.
            menu.menu.performIdentifierAction(R.id.activity_my_advert_list_archive, 0)
            tap(waitFor(scenario) { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE))

            val reasons = waitFor(scenario) { activity ->
                (activity as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<ArchiveReasonListBottomSheetFragment>().firstOrNull()?.view
            }
            // When the reason sheet appears, the stub must already hold advert 101 as archived, so
            // archiving comes before the reason is asked.
            assertEquals("archive", CabinetRoutes.adverts.single { it.id == 101 }.status)
            val reason = waitFor(scenario) { shown(reasons, "Другая причина") }
            // Climbs from the reason's text to the ancestor whose parent is the RecyclerView, that
            // is the list item, and taps the item rather than its text.
            tap(generateSequence<View>(reason) { it.parent as? View }.first { it.parent is RecyclerView })
            val comment = waitFor(scenario) { activity ->
                (activity as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<ArchiveReasonCommentBottomSheetFragment>().firstOrNull()?.view
            }
            comment.findViewById<EditText>(R.id.fragment_archive_reason_comment_bottom_sheet_dialog_comment_edit_text).setText("Сдал родственникам")
            tap(comment.findViewById<View>(R.id.fragment_archive_reason_comment_bottom_sheet_dialog_send_button))
            waitFor(scenario) { shown(it.window.decorView, "Объявление перенесено в архив") }
            // takeIf turns false into null, so waitFor keeps polling until the title is no longer
            // shown.
            waitFor(scenario) { (shown(it.window.decorView, "Квартира 1, 2-комн.") == null).takeIf { gone -> gone } }
        }
    }

    @Test
    fun `the statistics button of a live advert opens its statistics page`() {
        // The flag is merged over the saved defaults, so restore() removes it again.
        remoteConfig.setDefaultsAsync(defaults + ("show_advert_statistics_button" to "true"))
        val opened = launchMain().use { scenario ->
            val title = firstLiveAdvert(scenario)
            // "Статистика" is looked for only inside the first advert's row.
            tap(shown(title.parent as View, "Статистика")!!)
            waitFor(scenario) { shadowOf(it).nextStartedActivity }
        }
        // The statistics page is built from the started intent rather than launched through a
        // scenario.
        val page = Robolectric.buildActivity(AdvertStatisticsWebActivity::class.java, opened).setup().get()
        assertEquals("Статистика объявления", page.title)
        val url = shadowOf(WebPages.webView(page.findViewById(R.id.activity_advert_statistics_web_view_wrapper))).lastLoadedUrl
        // The page's fetched content, the second item of the pair fetch returns, must hold the
        // advert's title, price and status.
        assertTrue(WebPages.fetch(url).second.contains("Квартира 1, 2-комн.: 15250000 ₸, статус live"))
    }
}
