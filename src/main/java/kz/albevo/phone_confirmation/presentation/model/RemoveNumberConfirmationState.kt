package kz.albevo.phone_confirmation.presentation.model

/**
 * Моедль для передачи результата подтверждения удаления номера телеофна и его состояния
 * ***/
sealed class RemoveNumberConfirmationState {

    /**
     * Dismiss, Loading and Success are singletons carrying no data, so comparisons use identity.
     */
    object Dismiss : RemoveNumberConfirmationState()

    /**
     * Carries the error message as a ready string to display.
     */
    data class Error(
        val error: String,
    ) : RemoveNumberConfirmationState()

    /**
     * Loading state while the removal request runs, before Success or Error.
     */
    object Loading : RemoveNumberConfirmationState()

    /**
     * Состояние отображения диалога удаления номера телефона.
     * ***/
    data class ShowDialog(
        val title: String,
    ) : RemoveNumberConfirmationState()

    /**
     * Состояние успешного удаления номера.
     * ***/
    object Success : RemoveNumberConfirmationState()
}
