package kz.albevo.message.conversation.presentation.model

/**
 * Two singleton send-button kinds; being sealed, they allow exhaustive when checks.
 */
sealed class SendButtonType {
    object ImageButton : SendButtonType()
    object MessageButton : SendButtonType()
}
