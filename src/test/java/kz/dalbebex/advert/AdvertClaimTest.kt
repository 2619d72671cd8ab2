/*
 * Sends complaints about advert 1001 from its details. sendFraudClaim opens the details, picks the
 * fraud reason from the list the server gives and sends a comment from its sheet. The tests then
 * check the stub server's stored claims or the message shown on screen. The last test swaps the
 * claim route for one that answers with an error body, and always reinstalls AdvertRoutes
 * afterwards.
 */
package kz.dalbebex.advert

import android.view.View
import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.R
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kz.dalbebex.tap

/**
 * From the details the user complains about the advert: picks a reason from the server's
 * list, one that asks for a comment, writes it and sends; the server stores the claim.
 */
@RunWith(AndroidJUnit4::class)
class AdvertClaimTest {

    @Before
    fun start() = AdvertDetailsScreen.start()

    /** Opens the details of advert 1001, picks the fraud reason and sends [comment] from its comment sheet. */
    private fun sendFraudClaim(comment: String) {
        val activity = AdvertDetailsScreen.open(1001L)
        AdvertDetailsScreen.waitForText(AdvertRoutes.adverts.getValue("1001").title)

        AdvertDetailsScreen.tap(activity.getString(R.string.claim_list_title))
        // Appears once the server's list of reasons has loaded.
        AdvertDetailsScreen.waitForText("Мошенничество")
        AdvertDetailsScreen.tap("Мошенничество")
        // The comment sheet only exists after the reason is picked, so the test waits for its
        // view.
        AdvertDetailsScreen.waitFor { activity.supportFragmentManager.findFragmentByTag("claim_comment_dialog_fragment")?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("claim_comment_dialog_fragment")!!.requireView()
        sheet.findViewById<EditText>(R.id.fragment_claim_comment_bottom_sheet_dialog_edit_text).setText(comment)
        // Taps the send button only if it is shown and has a size.
        tap(sheet.findViewById<View>(R.id.fragment_claim_comment_bottom_sheet_dialog_button))
    }

    @Test
    fun `a claim with a comment reaches the server`() {
        sendFraudClaim("Просит предоплату")
        // The claim arrives in the background, so the test waits for it.
        AdvertDetailsScreen.waitFor { AdvertRoutes.claims.isNotEmpty() }

        val claim = AdvertRoutes.claims.single()
        assertEquals("1001", claim.advertId)
        // "Мошенничество" is sent as the fraud reason, with the comment as text.
        assertEquals("fraud", claim.reason)
        assertEquals("Просит предоплату", claim.text)
    }

    @Test
    fun `a reason that needs a comment is refused without one and the server's message shows`() {
        // An empty comment for a reason that needs one.
        sendFraudClaim("")
        val shown = AdvertDetailsScreen.waitForText("Опишите причину жалобы")

        assertTrue(shown.toString(), "Опишите причину жалобы" in shown)
        // Nothing is stored when the comment is missing.
        assertTrue(AdvertRoutes.claims.isEmpty())
    }

    @Test
    fun `a claim the server fails to take tells the user and closes the sheets`() {
        // HTTP 200 with an error in the body, so the failure comes from the body and not the
        // status.
        StubServer.route("/v1/claims/createForAdvert.json") {
            StubServer.Answer(200, """{"error":"Service unavailable","error_code":3}""")
        }
        try {
            sendFraudClaim("Просит предоплату")
            val error = "Не удалось отправить жалобу, попробуйте позже"
            val shown = AdvertDetailsScreen.waitForText(error)

            assertTrue(shown.toString(), error in shown)
            // Waits for the reason list to close as well.
            AdvertDetailsScreen.waitFor { "Мошенничество" !in AdvertDetailsScreen.texts() }
            assertTrue(AdvertDetailsScreen.texts().toString(), "Мошенничество" !in AdvertDetailsScreen.texts())
        } finally {
            // Runs even when an assertion fails, so the following tests get the normal claim route
            // back.
            AdvertRoutes.install()
        }
    }
}
