/*
 * Sealed set of three finish outcomes: None, FinishWithResult carrying an OwnAdvertViewData, and
 * plain Finish.
 */
package kz.albevo.message.conversation.attach.advert.presentation.model

sealed interface OwnAdvertFinishType {
    object None: OwnAdvertFinishType
    data class FinishWithResult(val result: OwnAdvertViewData): OwnAdvertFinishType
    object Finish: OwnAdvertFinishType
}
