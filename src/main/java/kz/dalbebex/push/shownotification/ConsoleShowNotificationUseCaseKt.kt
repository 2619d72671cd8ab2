/*
 * Log tag for the console notification use case's error logging.
 */
package kz.dalbebex.push.shownotification

import kz.albevo.sdk.util.Logger

internal val TAG = Logger.makeLogTag("ConsoleShowNotificationUseCase")
