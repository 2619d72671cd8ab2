/*
 * Log tag for errors when a custom notification is not shown.
 */
package kz.dalbebex.push.shownotification

import kz.albevo.sdk.util.Logger

internal val CUSTOM_TAG = Logger.makeLogTag("CustomShowNotificationUseCase")
