package kz.albevo.permissions

import android.os.Build

/**
 * Sealed class for defining types of permissions whose can be requested
 *
 * @param value manifest representation of permission
 */
sealed class Permission(
    val value: String
) {

    /**
     * Object representation of Camera permission
     */
    object Camera : Permission("android.permission.CAMERA")

    /**
     * Object representation of Gallery permission
     */
    object Gallery : Permission(
        value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            "android.permission.READ_MEDIA_IMAGES"
        } else {
            "android.permission.READ_EXTERNAL_STORAGE"
        },
    )

    /**
     * Object representation of Push notification permission
     */
    object PushNotification : Permission("android.permission.POST_NOTIFICATIONS")
}
