/*
 * Keeps one in-memory flag for the number confirmation success title, which the getter returns as
 * the setter last stored it.
 */
package kz.dalbebex.message.conversation.data

import kz.dalbebex.message.conversation.domain.DalbebexConversationRepository

/**
 * Реализация [DalbebexConversationRepository] с хранением данных в ОЗУ.
 */
internal class DefaultDalbebexConversationRepository : DalbebexConversationRepository {

    /**
     * Starts false, and the value lives only as long as this instance.
     */
    private var confirmationSuccessTitleVisibility: Boolean = false

    override fun getNumberConfirmationSuccessTitleVisibility(): Boolean {
        return confirmationSuccessTitleVisibility
    }

    override fun setNumberConfirmationSuccessTitleVisibility(titleVisibility: Boolean) {
        confirmationSuccessTitleVisibility = titleVisibility
    }
}
