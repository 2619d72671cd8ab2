package kz.albevo.authentication.settings.phonelist.presentation.model

/**
 * States of the confirmation for removing a phone number from the phone list.
 */
sealed class RemoveNumberConfirmationState {

    /**
     * Confirmation dialog with a title and an optional text (empty when there is none).
     */
    data class ShowDialog(
        val title: String,
        val text: String
    ) : RemoveNumberConfirmationState()

    object Dismiss : RemoveNumberConfirmationState()

    /**
     * Removal request is running.
     */
    object Loading : RemoveNumberConfirmationState()

    /**
     * Carries the error message as a ready string to display.
     */
    data class Error(
        val error: String
    ) : RemoveNumberConfirmationState()

    object Success : RemoveNumberConfirmationState()
}
