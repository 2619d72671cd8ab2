/*
 * Covers two parts of the cabinet's advert lists: moving from the main screen's other-adverts tab
 * to the archived list, and the switch in a BFF list row. The navigation test crosses three
 * activities in order. It finds rows by their visible text, follows the VIEW link the archive row
 * starts through DeepLinks, and then launches the resulting list activity. The switch test needs
 * no server. It renders a row with the app's renderer, binds it with BffResultsViewHolder, and
 * records what reaches a stub performer. Every test begins with AppStart.run(), reset auth and
 * cabinet routes, and a login through the AuthInteractor.
 */
package kz.dalbebex.cabinet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.SwitchCompat
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.json.JsonComponent
import kz.albevo.bff.json.mapper.BffJsonComponentModelMapper
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.bff.list.viewholder.BffResultsViewHolder
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.cabinet.adverts.presentation.MyAdvertListActivity
import kz.dalbebex.deeplink.DeepLinks
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.CabinetRoutes
import kz.dalbebex.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kz.dalbebex.tap
import kz.dalbebex.saveScreenshot
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * In the cabinet's "other adverts" tab, the archive row opens the list of the user's
 * archived adverts (MyAdvertListActivity), which shows the archived advert from the server.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyAdvertListTest {

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset()
        CabinetRoutes.reset()
        // Logs in after both stubs are reset, so the cabinet loads the stub's adverts for a
        // signed-in user.
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
    }

    /** The server's sign-in goes back to its seed for the tests after this one. */
    @After
    fun restore() = AuthRoutes.reset()

    /** The shown text views under [view]. */
    private fun textViews(view: View): List<TextView> = when {
        // A hidden view cuts off its whole subtree, so only text the user could see is returned.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The first shown TextView in the activity's window whose text matches exactly, or null while
     * none does.
     */
    private fun shownText(activity: Activity, text: String) = textViews(activity.window.decorView).firstOrNull { it.text.toString() == text }

    @Test
    fun `the archive row of the cabinet opens the user's archived adverts`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val link = ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use { scenario ->
            scenario.onActivity {
                // Switches the main screen to the cabinet tab before any of its rows are looked
                // for.
                it.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view).selectedItemId = R.id.bottom_navigation_menu_cabinet
            }
            // The other-adverts tab is tapped only once it is shown.
            tap(waitFor(scenario) { it.findViewById<View?>(R.id.fragment_cabinet_body_authorized_others_tab_container)?.takeIf(View::isShown) })
            // Each row reads its status's name.
            val archive = waitFor(scenario) { shownText(it, "Архив")?.takeIf { _ -> shownText(it, "Ждут оплаты") != null } }
            scenario.onActivity { saveScreenshot(it.window.decorView, "cabinet-other-adverts") }
            tap(archive)
            // The tapped row starts an activity, and its intent becomes the result of use.
            waitFor(scenario) { shadowOf(it).nextStartedActivity }
        }
        // The archive row starts a VIEW link rather than the list activity itself.
        assertEquals(Intent.ACTION_VIEW, link.action)
        // The link is handed to the app's deep-link handling, and DeepLinks.started gives the
        // intent that handling starts.
        val main = DeepLinks.open(link.dataString!!)
        val list = DeepLinks.started(main.get())
        main.pause().stop().destroy() // its tabs would go on loading into the tests after this one
        assertEquals(MyAdvertListActivity::class.java.name, list.component?.className)

        // The list, launched from that intent, must show the stub's archived advert "Дом в
        // архиве".
        ActivityScenario.launch<Activity>(list).use { scenario -> waitFor(scenario) { shownText(it, "Дом в архиве") } }
    }

    @Test
    fun `a switch in a row of the list gives its action the state the user switched it to`() {
        // A group holding a single switch whose id is "notify", the smallest row template with a
        // switch.
        val template = BffJsonComponentModelMapper().map(ObjectMapper().readValue(
            """{"id":"advert","componentIdentifier":"default:group","children":[{"id":"notify","componentIdentifier":"default:switch"}]}""",
            JsonComponent::class.java
        ))
        // Records the "checked" value of each action's custom data, or null when it is missing.
        val received = mutableListOf<Any?>()
        val performer = object : BffActionPerformer {
            override fun performAction(identifier: BffIdentifier, componentModel: BffComponentModel?, customData: Map<String, Any>?, component: BffComponent?, actionListener: BffActionListener?): Boolean {
                received += customData?.get("checked")
                // True reports the action as handled.
                return true
            }
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setTheme(R.style.DalbebexWhiteTheme) }
        val list = FrameLayout(activity).also(activity::setContentView)
        // Renders the template into a row view, as the list would, before the holder binds data to
        // it.
        val row = get<BffComponentRenderer>(BffComponentRenderer::class.java).renderComponent(template, list, performer, activity).view.also(list::addView)
        // The logger comes from Koin with the parameter "advert-list" and no qualifier.
        val logger = get<ImageLoadLogger>(ImageLoadLogger::class.java, null) { parametersOf("advert-list") }
        // The "notify" entry gives the switch its target: the action "advert:notify" with custom
        // data holding the advert id.
        BffResultsViewHolder(row, performer, template, ImageLoadManager.with(row), logger).bind(BffResultsItem("advert", mapOf(
            "id" to "101",
            "notify" to mapOf("target" to mapOf("actions" to listOf("advert:notify"), "custom" to mutableMapOf<String, Any?>("id" to "101")))
        )))
        // Idling runs any binding work posted to the main looper before the tap.
        shadowOf(Looper.getMainLooper()).idle()

        // The switch is found by the tag that carries its component id, "notify".
        tap(row.findViewWithTag<SwitchCompat>("notify"))

        // Exactly one action must fire, and it must carry true, the state after the tap.
        assertEquals(listOf(true), received)
    }
}
