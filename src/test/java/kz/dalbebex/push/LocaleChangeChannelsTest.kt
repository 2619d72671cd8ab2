/*
 * Checks the notification channels that the app creates when the system locale changes. Each test
 * first deletes every existing channel. It then sends ACTION_LOCALE_CHANGED and idles the main
 * looper so the receiver runs. Any channel found afterwards must therefore have been created by
 * that broadcast. The tests check the full set of channel ids, and the name, importance and
 * vibration of some of the channels.
 */
package kz.dalbebex.push

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.dalbebex.AppStart

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * When the system locale changes, the manifest's LocaleChangeBroadcastReceiver re-creates
 * the app's notification channels (pushNotificationModule's creator and Dalbebex channel list).
 */
@RunWith(AndroidJUnit4::class)
class LocaleChangeChannelsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * This getter looks up the service on each access.
     */
    private val notificationManager get() = app.getSystemService(NotificationManager::class.java)

    @Before
    fun start() {
        AppStart.run()
        // Clearing all channels here makes the later assertions prove that the broadcast created
        // them.
        notificationManager.notificationChannels.forEach { notificationManager.deleteNotificationChannel(it.id) }
    }

    @Test
    fun localeChangeCreatesTheAppChannels() {
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        // The broadcast is delivered on the main looper, so it must be idled before the channels
        // exist.
        shadowOf(Looper.getMainLooper()).idle()

        val channels = notificationManager.notificationChannels.associateBy { it.id }
        // Each of the six ids gets the prefix, so "messages" becomes "kz.dalbebex_messages".
        // Comparing whole sets fails on any missing or extra channel.
        assertEquals(
            setOf("general", "messages", "profile", "marketing", "critical", "messages_sync").map { "kz.dalbebex_$it" }.toSet(),
            channels.keys
        )
        assertEquals("Сообщения", channels.getValue("kz.dalbebex_messages").name)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channels.getValue("kz.dalbebex_messages").importance)
    }

    /** The sync channel must stay quiet: low importance and no vibration, unlike the critical one. */
    @Test
    fun syncChannelIsQuietAndCriticalVibratesLonger() {
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()

        // getNotificationChannel returns null for an unknown id, so a missing channel fails on the
        // next line.
        val sync = notificationManager.getNotificationChannel("kz.dalbebex_messages_sync")
        assertEquals(NotificationManager.IMPORTANCE_LOW, sync.importance)
        assertArrayEquals(longArrayOf(-1), sync.vibrationPattern)
        assertArrayEquals(longArrayOf(500, 500, 500), notificationManager.getNotificationChannel("kz.dalbebex_critical").vibrationPattern)
    }
}
