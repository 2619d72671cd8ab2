package kz.dalbebex.advert

import android.view.View
import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.stub.AdvertRoutes
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Job 21: from the details the user complains about the advert: picks a reason from the server's
 * list, one that asks for a comment, writes it and sends; the server stores the claim.
 */
@RunWith(AndroidJUnit4::class)
class AdvertClaimTest {

    @Before
    fun start() {
        AppStart.run()
        AdvertRoutes.reset()
    }

    @Test
    fun `a claim with a comment reaches the server`() {
        val advert = AdvertRoutes.adverts.getValue("1001")
        val activity = AdvertDetailsScreen.open(1001L)
        AdvertDetailsScreen.waitForText(advert.title)

        AdvertDetailsScreen.tap(activity.getString(R.string.claim_list_title))
        AdvertDetailsScreen.waitForText("Мошенничество")
        AdvertDetailsScreen.tap("Мошенничество")
        AdvertDetailsScreen.waitFor { activity.supportFragmentManager.findFragmentByTag("claim_comment_dialog_fragment")?.view != null }
        val comment = activity.supportFragmentManager.findFragmentByTag("claim_comment_dialog_fragment")!!.requireView()
        comment.findViewById<EditText>(R.id.fragment_claim_comment_bottom_sheet_dialog_edit_text).setText("Просит предоплату")
        comment.findViewById<View>(R.id.fragment_claim_comment_bottom_sheet_dialog_button).performClick()
        AdvertDetailsScreen.waitFor { AdvertRoutes.claims.isNotEmpty() }

        val claim = AdvertRoutes.claims.single()
        assertEquals("1001", claim.advertId)
        assertEquals("fraud", claim.reason)
        assertEquals("Просит предоплату", claim.text)
    }
}
