package kz.dalbebex.message

import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap

import kz.dalbebex.R

import androidx.fragment.app.FragmentActivity

import androidx.fragment.app.DialogFragment

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.fetcher.Fetcher
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kz.dalbebex.stub.MessageRoutes

import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** What the chat tests share: the signed-in user, and the texts a screen shows. */
internal object ChatScreens {

    fun signIn() = GlobalContext.get().get<CredentialStorage>().write(Credential(1L, "token-1"))

    fun signOut() = GlobalContext.get().get<CredentialStorage>().clear()

    /**
     * Turns on the remote-config [flags] the attach sheet reads (the app ships none set, so its
     * photo, location and advert rows are gone); the answer undoes it.
     */
    fun turnOn(vararg flags: String): () -> Unit {
        GlobalContext.get().get<Fetcher>()
        val config = FirebaseRemoteConfig.getInstance()
        val defaults = config.all.mapValues { it.value.asString() }
        config.setDefaultsAsync(defaults + flags.associateWith { "true" })
        return { config.setDefaultsAsync(defaults) }
    }

    fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Runs the main looper, giving the IO threads time, until [done] holds (at most 10 s). */
    fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /** Types [text] in the chat's field and taps send once it shows (it replaces the microphone when there is text). */
    fun <A : Activity> typeAndSend(scenario: ActivityScenario<A>, text: String) {
        scenario.onActivity { it.findViewById<android.widget.EditText>(R.id.layout_send_message_input_edit_text).setText(text) }
        tap(kz.dalbebex.waitFor(scenario) { it.findViewById<View>(R.id.layout_send_message_send_button).takeIf { b -> b.width > 0 } })
    }

    /** Waits until the screen shows what [shown] asks for; fails with what it shows otherwise. */
    fun <A : Activity> assertShows(scenario: ActivityScenario<A>, shown: (List<String>) -> Boolean) {
        var seen = emptyList<String>()
        idleUntil { scenario.onActivity { seen = texts(it.window.decorView) }; shown(seen) }
        assertTrue("the screen shows $seen", shown(seen))
    }

    /** Waits for thread 1's first message, then taps attach and, in the attach sheet, [option]
     * (saving the sheet as [screenshot] first, for a test drawn natively). */
    fun <A : Activity> attach(scenario: ActivityScenario<A>, option: Int, screenshot: String? = null) {
        assertShows(scenario) { "Квартира ещё продаётся?" in it }
        scenario.onActivity { tap(it.findViewById<View>(R.id.layout_send_message_input_attach)) }
        var optionView: View? = null
        idleUntil {
            scenario.onActivity { activity ->
                val sheet = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("attach_dialog") as DialogFragment?
                optionView = sheet?.dialog?.findViewById(option)
            }
            optionView?.isShown == true && optionView!!.height > 0
        }
        scenario.onActivity { activity ->
            val dialog = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("attach_dialog") as DialogFragment
            screenshot?.let { saveScreenshot(dialog.requireDialog().window!!.decorView, it) }
            tap(dialog.requireDialog().findViewById<View>(option))
        }
    }

    /** Thread 1 of the chat host as it is now; [restore] takes back what a test sent to it. */
    class ThreadOneState {
        val thread = MessageRoutes.threads.getValue(1L)
        val stored = MessageRoutes.messages.getValue(1L).toList()
        private val last = Triple(thread.lastText, thread.lastIsOther, thread.updatedAt)

        fun restore() = synchronized(MessageRoutes) {
            MessageRoutes.messages.getValue(1L).retainAll(stored)
            thread.lastText = last.first
            thread.lastIsOther = last.second
            thread.updatedAt = last.third
        }
    }
}
