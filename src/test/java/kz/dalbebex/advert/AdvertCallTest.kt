package kz.dalbebex.advert

import android.app.Activity
import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.R
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Job 16: "Call" in the details reveals the seller's phones from the server, a phone opens the
 * dialer, and back from the call the app asks how it went; "phone is off" reaches the server as
 * a claim.
 */
@RunWith(AndroidJUnit4::class)
class AdvertCallTest {

    @Before
    fun start() = AdvertDetailsScreen.start()

    @Test
    fun `call reveals the seller's phone, dials it and records that the phone was off`() {
        val advert = AdvertRoutes.adverts.getValue("1001")
        val phone = advert.phones.single()
        val activity = AdvertDetailsScreen.open(1001L)
        AdvertDetailsScreen.waitForText(advert.title)

        AdvertDetailsScreen.tap(activity.getString(R.string.photo_gallery_call))
        val shown = AdvertDetailsScreen.waitForText(phone)

        assertTrue(shown.toString(), phone in shown)
        assertEquals("1001", StubServer.calls.last { it.path == "/app/a/getPhones" }.params["id"])

        AdvertDetailsScreen.tap(phone)
        val dial = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_DIAL, dial.intent.action)
        assertEquals("tel:$phone", dial.intent.dataString)

        shadowOf(activity).receiveResult(dial.intent, Activity.RESULT_CANCELED, null)
        val phoneOff = activity.getString(R.string.after_call_phone_is_off)
        AdvertDetailsScreen.waitForText(phoneOff)
        AdvertDetailsScreen.tap(phoneOff)
        AdvertDetailsScreen.waitFor { AdvertRoutes.claims.isNotEmpty() }

        val claim = AdvertRoutes.claims.single()
        assertEquals("1001", claim.advertId)
        assertEquals("phone_off_after_call", claim.reason)
    }
}
