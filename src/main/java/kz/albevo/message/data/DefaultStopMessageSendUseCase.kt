/*
 * Stops only the in-process queue controller; the periodic WorkManager send job is not cancelled
 * here.
 */
package kz.albevo.message.data

import kz.albevo.message.domain.MessageQueueController
import kz.albevo.message.domain.StopMessageSendUseCase

internal class DefaultStopMessageSendUseCase(
    private val messageQueueController: MessageQueueController,
) : StopMessageSendUseCase {

    override fun execute() {
        messageQueueController.stop()
    }
}
