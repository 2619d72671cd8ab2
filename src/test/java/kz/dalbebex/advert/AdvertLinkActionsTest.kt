/*
 * Calls two link actions directly, without the details screen: the "text-share" action built by
 * the BFF action factory and the copy-link action. Each one gets an action context holding a data
 * map and a Robolectric activity. The results are read back from the activity's Robolectric
 * shadow, which records the intents it starts, and from the clipboard system service. Analytics go
 * to an object whose methods do nothing, so the logger handed to the factory needs no registered
 * adapters.
 */
package kz.dalbebex.advert

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.albevo.analytics.core.AnalyticsAdapter
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.bff.actions.sources.DefaultBffActionContext
import kz.dalbebex.R
import kz.dalbebex.bff.AnalyticsLogger
import kz.dalbebex.bff.action.DefaultActionFactory
import kz.dalbebex.bff.action.advert.AdvertCopyLinkAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Sharing or copying an advert's link from the details menu, as the screen's actions do
 * it: "text-share" from the app's BFF action factory and the copy-link action of the advert
 * actions.
 */
@RunWith(AndroidJUnit4::class)
class AdvertLinkActionsTest {

    /**
     * One fixed link serves as both the text to share and the uri to copy, so each check compares
     * against this exact string.
     */
    private val link = "https://listings.example/a/show/1001"

    /**
     * The theme is set on the activity before setup(), which runs onCreate. A fresh activity for
     * each call keeps intents started in one test out of another test's queue.
     */
    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.DalbebexWhiteTheme)
        return controller.setup().get()
    }

    /**
     * Only the data map and the activity change between tests; the remaining positions are always
     * passed as null.
     */
    private fun context(activity: AppCompatActivity?, data: Map<String, Any>?) =
        DefaultBffActionContext(data, null, activity, null, null)

    @Test
    fun `sharing the advert offers its link to the apps that take text`() {
        val activity = activity()
        // The !! fails the test at once if the factory has no action under this name.
        val share = DefaultActionFactory(AnalyticsLogger(NoAnalytics)).createActionWithName("text-share")!!

        assertTrue(share.performWithContext(context(activity, mapOf("share_text" to link)), null))

        // nextStartedActivity takes the intent off the shadow's queue and gives null when nothing
        // was started.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent under EXTRA_INTENT, so the action and the text
        // are checked on that inner intent.
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun `copying the link puts it on the clipboard`() {
        val activity = activity()

        assertTrue(AdvertCopyLinkAction().performWithContext(context(activity, mapOf("uri" to link)), null))

        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun `a share without text does nothing`() {
        val activity = activity()
        val share = DefaultActionFactory(AnalyticsLogger(NoAnalytics)).createActionWithName("text-share")!!

        // With no "share_text" key in the data, the action returns false, and the null check below
        // shows it started no chooser.
        assertFalse(share.performWithContext(context(activity, emptyMap()), null))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * Every override returns Unit, so events sent through the logger go nowhere.
     */
    private object NoAnalytics : AnalyticsFacade {
        override fun registerAdapters(adapters: List<AnalyticsAdapter>) = Unit
        override fun sendEvent(eventName: String, vararg parameters: AnalyticsModel) = Unit
        override fun sendEvent(eventName: String, parameters: List<AnalyticsModel>?) = Unit
        override fun sendEvent(eventName: String, parametersMap: Map<String, Any?>?) = Unit
        override fun sendEvent(map: Map<String, Any?>?) = Unit
    }
}
