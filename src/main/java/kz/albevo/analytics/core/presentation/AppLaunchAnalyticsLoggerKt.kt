package kz.albevo.analytics.core.presentation

/**
 * key for save to shared preferences
 */
internal const val LAUNCH_FROM_APPLICATION = "launch_from_application"

/**
 * event name
 */
internal const val APP_LAUNCH_EVENT_NAME = "app_launch"
