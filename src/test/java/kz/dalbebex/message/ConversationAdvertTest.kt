package kz.dalbebex.message

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 37: a thread about an advert shows the advert's card; tapping it opens the advert's details,
 * which show the advert.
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
                card(activity.window.decorView, title)!!.performClick()
                val started = shadowOf(activity).nextStartedActivity
                assertEquals(AdvertDetailsActivity::class.java.name, started.component!!.className)
                val details = Robolectric.buildActivity(AdvertDetailsActivity::class.java, started).setup().get()
                ChatScreens.idleUntil { title in ChatScreens.texts(details.window.decorView) }
                assertEquals(true, title in ChatScreens.texts(details.window.decorView))
            }
        }
    }

    /** The tappable content of the advert card whose title is [title]. */
    private fun card(view: View, title: String): View? = when {
        view is TextView && view.text.toString() == title ->
            generateSequence(view.parent as? View) { it.parent as? View }
                .firstNotNullOfOrNull { it.findViewById<View>(R.id.layout_item_conversation_message_preview_link_content) }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { card(view.getChildAt(it), title) }
        else -> null
    }
}
