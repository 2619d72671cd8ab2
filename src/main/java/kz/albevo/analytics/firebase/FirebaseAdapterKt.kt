/*
 * Push-notification user property key and its values, plus the Firebase parameter length cap.
 */
package kz.albevo.analytics.firebase

internal const val ENABLED_VALUE = "on"
internal const val DISABLED_VALUE = "off"
internal const val PUSH_NOTIFICATION_KEY = "user_push_notification"

const val MAX_FIREBASE_PARAM_LENGTH = 100
