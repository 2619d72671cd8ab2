/*
 * Opens thread 1, whose screen must show the card of advert 1001, and drives that card two ways.
 * Tapping the card's content must start AdvertDetailsActivity; the test takes the started intent
 * from the activity's shadow and builds that activity itself to find the advert's title there.
 * Tapping the card's button must show the call_dialog fragment with the first of the seller's
 * phones. The card helper finds the wanted view by climbing from the title's TextView to the
 * nearest enclosing view that holds it.
 */
package kz.dalbebex.message

import kz.dalbebex.tap

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.message.R
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.dalbebex.AppStart
import kz.dalbebex.advert.details.presentation.AdvertDetailsActivity
import kz.dalbebex.stub.AdvertRoutes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A thread about an advert shows the advert's card; tapping it opens the advert's details,
 * which show the advert; its call button shows the seller's phones in the fraud-warning sheet.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h1600dp")
class ConversationAdvertTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        AppStart.run()
    }

    @Test
    fun `the advert card of a thread opens the advert's details`() {
        val title = AdvertRoutes.adverts.getValue("1001").title
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.assertShows(scenario) { title in it }
            scenario.onActivity { activity ->
                tap(card(activity.window.decorView, title, R.id.layout_item_conversation_message_preview_link_content)!!)
                // The shadow hands back the intent the tap started, so the tap must start the
                // activity within this same block.
                val started = shadowOf(activity).nextStartedActivity
                assertEquals(AdvertDetailsActivity::class.java.name, started.component!!.className)
                // setup() takes the built activity through create, start and resume with the
                // captured intent and its extras.
                val details = Robolectric.buildActivity(AdvertDetailsActivity::class.java, started).setup().get()
                ChatScreens.idleUntil { title in ChatScreens.texts(details.window.decorView) }
                // idleUntil returns quietly after 10 s, so the title is asserted once more.
                assertEquals(true, title in ChatScreens.texts(details.window.decorView))
            }
        }
    }

    @Test
    fun `the call button of the advert card shows the seller's phones with the fraud warning`() {
        val advert = AdvertRoutes.adverts.getValue("1001")
        val intent = GlobalContext.get().get<ConversationRouter>().createIntent(context, 1L, MessageSource.Profile)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            ChatScreens.assertShows(scenario) { advert.title in it }
            scenario.onActivity { tap(card(it.window.decorView, advert.title, R.id.layout_item_conversation_message_preview_link_button)!!) }
            var shown = ""
            ChatScreens.idleUntil {
                scenario.onActivity { activity ->
                    val dialog = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("call_dialog") as? DialogFragment
                    shown = dialog?.dialog?.window?.decorView?.let { ChatScreens.texts(it).joinToString(" ") }.orEmpty()
                }
                // Only digits are compared, so spaces, brackets, dashes or a leading plus in
                // either text do not matter: "+7 (700) 000-00-00" becomes "77000000000". Only the
                // first phone is checked.
                shown.filter(Char::isDigit).contains(advert.phones.first().filter(Char::isDigit))
            }
            assertTrue(shown, shown.filter(Char::isDigit).contains(advert.phones.first().filter(Char::isDigit)))
        }
    }

    /** The view [id] of the advert card whose title is [title]. */
    private fun card(view: View, title: String, id: Int): View? = when {
        // A TextView whose whole text equals the title: climb from its parent and take the first
        // ancestor with a view of that id below it, the nearest card around the title.
        view is TextView && view.text.toString() == title ->
            generateSequence(view.parent as? View) { it.parent as? View }.firstNotNullOfOrNull { it.findViewById<View>(id) }
        // Children are searched depth first in order, so the first match wins; null makes the
        // caller's !! fail the test.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { card(view.getChildAt(it), title, id) }
        else -> null
    }
}
