/*
 * Constants used by Tools: svc command arguments, the API 29 cutoff and Wi-Fi on/off flags.
 */
package kz.albevo.kolespresso.utils

internal const val INTERNET_ENABLE = "enable"
internal const val INTERNET_DISABLE = "disable"
internal const val Build_VERSION_CODE_ANDROID_10 = 29
internal const val WIFI_ENABLE = true
internal const val WIFI_DISABLE = false
