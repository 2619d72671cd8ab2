/*
 * Pairs the router for the notification's tap intent with the drawable used as its icon.
 */
package kz.albevo.devoptions.notification

import androidx.annotation.DrawableRes

data class DevOptionsNotificationConfig(
    val devSettingsRouter: DevSettingsRouter,
    @DrawableRes val notificationIcon: Int
)
