/*
 * Single-action contract for removing cached files.
 */
package kz.albevo.message.domain

interface RemoveCachedFilesUseCase {
    fun execute()
}
