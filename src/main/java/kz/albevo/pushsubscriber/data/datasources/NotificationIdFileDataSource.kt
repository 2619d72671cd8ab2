/*
 * Keeps a newline-separated list of notification ids in a file in the cache directory. Each
 * non-blank id is appended once, and the whole list is read or deleted at once.
 */
package kz.albevo.pushsubscriber.data.datasources

import java.io.File

internal class NotificationIdFileDataSource(
    notificationIdFileName: NotificationIdFileName,
    cacheDir: File,
) {
    private val file: File = File(cacheDir, notificationIdFileName.fileName)

    fun putNotificationId(notificationId: String) {
        if (notificationId.isBlank()) return
        // Duplicates are found by rereading every line, so putting "a", "b", then "a" leaves
        // "a\nb\n", which reads back as [a, b].
        if (isFileContainsId(notificationId)) return
        file.appendText(notificationId + SEPARATOR)
    }

    fun deleteNotificationIdsFile(): Boolean {
        if (!file.exists()) {
            return false
        }

        return file.delete()
    }

    fun readAllNotificationIds(): List<String> {
        if (!file.exists()) return emptyList()

        return file.readLines()
    }

    private fun isFileContainsId(notificationId: String): Boolean {
        if (!file.exists()) {
            return false
        }

        return file.readLines().contains(notificationId)
    }
}

private const val SEPARATOR = "\n"
