/*
 * Contract for showing and clearing the dev options notification, with a working and a no-op
 * implementation.
 */
package kz.albevo.devoptions.notification

interface DevOptionsNotificationController {

    fun showNotification()

    fun clearNotification()
}
