package kz.dalbebex.push

import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage

import kz.dalbebex.AppStart
import kz.dalbebex.analytics.DalbebexFirebaseMessagingService
import kz.dalbebex.deeplink.DeepLinks
import kz.dalbebex.valuation.presentation.ValuationActivity

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * An AppMetrica push (its payload under "yamp") handed to the app's FCM service goes through the
 * app's AppMetrica use case to AppMetrica Push: the notification shows the payload's title and text
 * and opens its link, marked as opened after a push, at the screen the link names.
 */
@RunWith(AndroidJUnit4::class)
class AppMetricaPushTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        AppStart.run()
        app.getSystemService(NotificationManager::class.java).cancelAll()
    }

    @Test
    fun `an AppMetrica push opens its link after the push`() {
        val yamp = """{"a":1,"d":{"e":"Оценка квартиры","g":"Узнайте цену за минуту","w":"krishakzapp://valuation?utm_source=appmetrica"}}"""
        Robolectric.buildService(DalbebexFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("yamp", yamp) }))
        shadowOf(Looper.getMainLooper()).idle()

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Оценка квартиры", shadowOf(shown).contentTitle)
        assertEquals("Узнайте цену за минуту", shadowOf(shown).contentText)
        val link = shadowOf(shown.contentIntent).savedIntents.last().data!!
        assertEquals("1", link.getQueryParameter("after_push"))
        assertEquals("Оценка квартиры Узнайте цену за минуту", link.getQueryParameter("push_text"))
        val opened = DeepLinks.started(DeepLinks.open(link.toString()).get())
        assertEquals(ValuationActivity::class.java.name, opened.component!!.className)
    }
}
