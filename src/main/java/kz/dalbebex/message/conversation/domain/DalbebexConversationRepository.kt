package kz.dalbebex.message.conversation.domain

/**
 * Интерфейс репозитория, который содержит данные об экране обмена сообщениями.
 */
interface DalbebexConversationRepository {

    /**
     * Returns whether the number-confirmation success title should be shown; false until set.
     */
    fun getNumberConfirmationSuccessTitleVisibility(): Boolean

    fun setNumberConfirmationSuccessTitleVisibility(titleVisibility: Boolean)
}
