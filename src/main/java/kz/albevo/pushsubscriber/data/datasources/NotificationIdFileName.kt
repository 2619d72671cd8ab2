/*
 * Names the two cache files, one for delivered ids and one for opened ids.
 */
package kz.albevo.pushsubscriber.data.datasources

sealed class NotificationIdFileName(
    val fileName: String
) {
    object FILENAME_DELIVERED_IDS : NotificationIdFileName("notificationIds.txt")
    object FILENAME_OPENED_IDS : NotificationIdFileName("notificationOpenedIds.txt")
}
