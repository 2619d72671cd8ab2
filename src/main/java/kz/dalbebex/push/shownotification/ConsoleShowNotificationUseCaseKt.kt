package kz.dalbebex.push.shownotification

import kz.albevo.sdk.util.Logger

/**
 * Every console notification uses the same request code, so PendingIntent.getActivity may match an
 * earlier intent that compares as equal.
 */
internal const val NO_REQUEST_CODE = 0
/**
 * Shared by the console use case's error logging.
 */
internal val TAG = Logger.makeLogTag("ConsoleShowNotificationUseCase")
