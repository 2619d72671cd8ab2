/*
 * Use case that clears all stored message requests by delegating to removeAllMessages.
 */
package kz.albevo.message.domain

class RemoveCachedMessagesUseCase(
    private val localMessagesRepository: LocalMessagesRepository
) {

    fun execute() {
        localMessagesRepository.removeAllMessages()
    }

}
