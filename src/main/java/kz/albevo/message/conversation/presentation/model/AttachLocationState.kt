package kz.albevo.message.conversation.presentation.model

/**
 * Enum определяющий состояние иконки прикрепления локации.
 */
enum class AttachLocationState {
    /**
     * DisabledWithoutPermission shows the icon while location access is denied.
     */
    Gone, DisabledWithoutPermission, Enabled
}
