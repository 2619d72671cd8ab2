/*
 * Checks an attachment's type by exact, case-sensitive list membership and its size against an
 * inclusive limit.
 */
package kz.albevo.message.conversation.domain

private const val MAX_SIZE_OF_FILE_BYTES = 20 * 1024 * 1024 //20 mb

internal class FileValidationUseCase(val validFileTypes: List<String>) {

    fun isValidFormat(type: String): Boolean {
        return validFileTypes.contains(type)
    }

    fun isValidSize(size: Long): Boolean {
        // 20 * 1024 * 1024 = 20971520 bytes; a file of exactly that size passes.
        return size <= MAX_SIZE_OF_FILE_BYTES
    }
}
