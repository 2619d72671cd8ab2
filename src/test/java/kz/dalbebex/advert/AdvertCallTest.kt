/*
 * Drives the call flow from an advert's details against the stub server, with a fixed screen size
 * and native graphics, so that views get real sizes and the saved screenshot has real pixels. The
 * first test adds a second phone to advert 1001, reveals it, dials it, and answers the after-call
 * question with "phone is off", which becomes a claim on AdvertRoutes. The second test turns
 * telephony off and expects a toast and no dial. The third test opens 1001 from 1003's similar
 * adverts, calls, and expects the feedback event to name 1001. Each waits for texts or server
 * state before it asserts.
 */
package kz.dalbebex.advert

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.R
import kz.dalbebex.saveScreenshot
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.stub.StubServer
import kz.dalbebex.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * "Call" in the details reveals the seller's phones from the server, a phone opens the
 * dialer, and back from the call the app asks how it went; "phone is off" reaches the server as
 * a claim.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdvertCallTest {

    @Before
    fun start() = AdvertDetailsScreen.start()

    @Test
    fun `call reveals the seller's phone, dials it and records that the phone was off`() {
        // The seller gives two phones; the second is read and dialled.
        val advert = with(AdvertRoutes.adverts.getValue("1001")) {
            // A copy of the stored advert with the same fields and one extra phone appended; area
            // is given by name.
            AdvertRoutes.StoredAdvert(id, storageId, categoryId, title, price, street, description, ownerId, photos, phones + "+77010000001", area = area)
        }
        // Stored before the screen opens, so the server returns the two phones.
        AdvertRoutes.adverts["1001"] = advert
        // The appended phone, which is the one the test expects to be shown and dialled.
        val phone = advert.phones.last()
        val activity = AdvertDetailsScreen.open(1001L)
        AdvertDetailsScreen.waitForText(advert.title)

        AdvertDetailsScreen.tap(activity.getString(R.string.photo_gallery_call))
        // Shown only once the server has answered the phones request.
        val shown = AdvertDetailsScreen.waitForText(phone)

        assertTrue(shown.toString(), phone in shown)
        // The call sheet: its close icon, the warning and the phone, on the sheet's own background.
        val sheet = activity.supportFragmentManager.findFragmentByTag("call_dialog") as DialogFragment
        val close = sheet.requireView().findViewById<ImageView>(R.id.fragment_fraud_message_bottom_sheet_dialog_close_image_button)
        // The close icon must be visible, have a width and have an image.
        assertTrue(close.isShown && close.width > 0 && close.drawable != null)
        // Saves to target/screens/advert-call-sheet.png.
        saveScreenshot(sheet.requireDialog().window!!.decorView, "advert-call-sheet")
        // The last request the stub server recorded on the phones path carried the advert's id.
        assertEquals("1001", StubServer.calls.last { it.path == "/app/a/getPhones" }.params["id"])

        AdvertDetailsScreen.tap(phone)
        // The dialler is started for a result, so the result below comes back to this activity.
        val dial = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_DIAL, dial.intent.action)
        assertEquals("tel:$phone", dial.intent.dataString)

        // Returning from the call, even with RESULT_CANCELED, brings up the after-call question.
        shadowOf(activity).receiveResult(dial.intent, Activity.RESULT_CANCELED, null)
        val phoneOff = activity.getString(R.string.after_call_phone_is_off)
        AdvertDetailsScreen.waitForText(phoneOff)
        AdvertDetailsScreen.tap(phoneOff)
        // The claim is sent in the background, so the test waits until it arrives.
        AdvertDetailsScreen.waitFor { AdvertRoutes.claims.isNotEmpty() }

        val claim = AdvertRoutes.claims.single()
        assertEquals("1001", claim.advertId)
        // The "phone is off" answer is stored as a claim with this reason.
        assertEquals("phone_off_after_call", claim.reason)
    }

    @Test
    fun `call on a new-building advert on a device without telephony tells that no app can call`() {
        val activity = AdvertDetailsScreen.open(1003L)
        // Telephony is turned off before the call button is tapped.
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false)
        AdvertDetailsScreen.waitForText(AdvertRoutes.adverts.getValue("1003").title)

        AdvertDetailsScreen.tap(activity.getString(R.string.photo_gallery_call))
        // Polls until any toast has been shown.
        AdvertDetailsScreen.waitFor { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(activity.getString(R.string.layout_item_advert_details_phone_not_found), ShadowToast.getTextOfLatestToast())
        // No dialler was started.
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun `the feedback after a call from a similar advert is about that advert and thanks the user`() {
        // The new-building advert 1003 shows 1001 as a similar advert; 1001 opens in its place.
        val activity = AdvertDetailsScreen.open(1003L)
        val similar = AdvertRoutes.adverts.getValue("1001")
        // Looked up again on each call, since the cell appears only after loading.
        val cell = { activity.findViewById<TextView>(R.id.component_item_related_advert_description) }
        AdvertDetailsScreen.waitFor { cell()?.text?.toString() == similar.title }
        var view: View = cell()
        // Climbs from the text to the nearest ancestor with a click listener, the cell itself.
        while (!view.hasOnClickListeners()) view = view.parent as View
        tap(view)
        AdvertDetailsScreen.waitFor {
            // The header title switching to 1001's title shows that 1001 has opened in place of
            // 1003.
            activity.findViewById<TextView>(R.id.component_advert_header_title)?.text?.toString() == similar.title
        }

        AdvertDetailsScreen.tap(activity.getString(R.string.photo_gallery_call))
        AdvertDetailsScreen.waitForText(similar.phones.last())
        AdvertDetailsScreen.tap(similar.phones.last())
        val dial = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(dial.intent, Activity.RESULT_CANCELED, null)
        val yes = activity.getString(R.string.after_call_yes)
        AdvertDetailsScreen.waitForText(yes)
        AdvertDetailsScreen.tap(yes)

        // Re-reads the log lines tagged AppMetrica each time it is called, keeping those for the
        // feedback event.
        fun feedback() = ShadowLog.getLogsForTag("AppMetrica").map { it.msg }.filter { "event advert_feedback_click" in it }
        AdvertDetailsScreen.waitFor { feedback().isNotEmpty() }
        // The event names 1001, the advert now shown, and not 1003.
        assertTrue(feedback().toString(), "advert_id=1001" in feedback().last())
        val thanks = activity.getString(R.string.thanks_for_info)
        assertTrue(AdvertDetailsScreen.waitForText(thanks).toString(), thanks in AdvertDetailsScreen.texts())
    }
}
