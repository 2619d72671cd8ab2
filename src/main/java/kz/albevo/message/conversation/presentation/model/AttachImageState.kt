package kz.albevo.message.conversation.presentation.model

/**
 * Enum определяющий состояние иконки прикрепления изображения.
 */
enum class AttachImageState {
    /**
     * Disabled states distinguish a missing permission from an upload in progress.
     */
    Gone, DisabledWithoutPermission, DisabledWhileSending, Enabled
}
