/*
 * Runs as a service that promotes itself to the foreground as soon as it is created, taking the
 * notification and its id from the injected DevOptionsNotificationManager; binding returns no
 * interface.
 */
package kz.albevo.devoptions.notification.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import org.koin.android.ext.android.inject

import kz.albevo.devoptions.notification.DevOptionsNotificationManager

class DevOptionsForegroundService : Service() {

    private val devOptionsNotificationManager: DevOptionsNotificationManager by inject()

    override fun onCreate() {
        super.onCreate()
        val (notification, id) = devOptionsNotificationManager.getNotificationWithId()
        startForeground(id, notification)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
