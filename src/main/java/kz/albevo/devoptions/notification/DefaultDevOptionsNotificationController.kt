/*
 * Shows the dev options notification at once and then binds the foreground service through the
 * router with the stored context. Clearing only unbinds the service and makes no direct call to
 * cancel the notification.
 */
package kz.albevo.devoptions.notification

import android.content.Context
import kz.albevo.devoptions.notification.service.DevOptionsForegroundServiceRouter

class DefaultDevOptionsNotificationController(
    private val context: Context,
    private val devOptionsForegroundServiceRouter: DevOptionsForegroundServiceRouter,
    private val devOptionsNotificationManager: DevOptionsNotificationManager
) : DevOptionsNotificationController {

    override fun showNotification() {
        devOptionsNotificationManager.showNotificationImmediately()
        devOptionsForegroundServiceRouter.bindService(context)
    }

    override fun clearNotification() {
        devOptionsForegroundServiceRouter.unbindService(context)
    }
}
