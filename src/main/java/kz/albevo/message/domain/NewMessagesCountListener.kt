/*
 * Exposes the new-messages count as a Flow, plus a call to refresh it.
 */
package kz.albevo.message.domain

import kotlinx.coroutines.flow.Flow

interface NewMessagesCountListener {

    fun getNewMessagesCount(): Flow<Int>

    fun refreshNewMessagesCount()

}
