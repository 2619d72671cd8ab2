package kz.dalbebex.auth

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.phone_confirmation.R
import kz.dalbebex.AppStart
import kz.dalbebex.deeplink.DeepLinks
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import kz.dalbebex.tap

/**
 * A signed-in user without a main phone follows the app's "add main phone" link; the
 * phone typed in the input sheet gets a code, and the code typed in the SMS sheet confirms it
 * as the main phone on the server.
 */
@RunWith(AndroidJUnit4::class)
class MainPhoneTest {

    private val newPhone = "+77017654321"

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset()
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("user@example.com", "mailpass1") }
    }

    /** The server's users go back to their seed for the tests after this one. */
    @After
    fun restore() = AuthRoutes.reset()

    /** A view shown in one of the screen's dialogs. */
    private fun <V : View> dialogView(activity: FragmentActivity, id: Int): V? =
        activity.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<V>(id)?.takeIf { v -> v.isShown } }

    /** Follows the add-main-phone link, types the new phone and waits for the SMS sheet's code field. */
    private fun <T> withCodeField(act: (ActivityScenario<FragmentActivity>, EditText) -> T): T {
        val main = DeepLinks.open("krishakzapp://phones/addMain")
        val dialogIntent = DeepLinks.started(main.get())
        main.pause().stop().destroy() // its tabs would go on loading into the tests after this one
        return ActivityScenario.launch<FragmentActivity>(dialogIntent).use { scenario ->
            val input = waitFor(scenario) { dialogView<EditText>(it, R.id.bottom_sheet_input_phone_number) }
            "7017654321".forEach { digit -> input.text.insert(input.selectionEnd, digit.toString()) } // typed key by key
            tap(waitFor(scenario) { dialogView<View>(it, R.id.bottom_sheet_input_phone_continue) })
            act(scenario, waitFor(scenario) { dialogView<EditText>(it, R.id.bottom_sheet_confirm_sms_input) })
        }
    }

    private val user get() = AuthRoutes.users.getValue("user@example.com")

    @Test
    fun `a new phone confirmed by its code becomes the main phone`() {
        withCodeField { scenario, codeInput ->
            codeInput.setText(AuthRoutes.phoneCodes.getValue("${user.id}:$newPhone"))
            waitFor(scenario) { user.mainPhone }
        }
        assertEquals(newPhone, user.mainPhone)
        assertEquals(listOf(newPhone), user.phones)
    }

    @Test
    fun `a prefix digit deleted from a typed phone comes back and the number keeps its digits`() {
        val main = DeepLinks.open("krishakzapp://phones/addMain")
        val dialogIntent = DeepLinks.started(main.get())
        main.pause().stop().destroy()
        ActivityScenario.launch<FragmentActivity>(dialogIntent).use { scenario ->
            val input = waitFor(scenario) { dialogView<EditText>(it, R.id.bottom_sheet_input_phone_number) }
            "7017654321".forEach { digit -> input.text.insert(input.selectionEnd, digit.toString()) }
            input.text.delete(1, 2) // a backspace behind "+7" takes the prefix's first 7
            assertEquals("77017654321", input.text.filter(Char::isDigit).toString())
        }
    }

    @Test
    fun `a wrong code is refused, the field is cleared and the phone is not added`() {
        withCodeField { scenario, codeInput ->
            val code = AuthRoutes.phoneCodes.getValue("${user.id}:$newPhone")
            codeInput.setText(if (code == "0000") "1111" else "0000")
            waitFor(scenario) { codeInput.text.takeIf { it.isEmpty() } }
        }
        assertTrue(kz.dalbebex.stub.StubServer.calls.any { it.path.endsWith("/user/code") })
        assertEquals(null, user.mainPhone)
        assertEquals(emptyList<String>(), user.phones)
    }
}
