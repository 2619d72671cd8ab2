package kz.albevo.message.conversation.presentation.model

/**
 * Enum определяющий состояние прикрепления объявления.
 */
enum class AttachAdvertState {
    /**
     * Gone hides the control; Enabled allows attaching.
     */
    Gone, Enabled
}
