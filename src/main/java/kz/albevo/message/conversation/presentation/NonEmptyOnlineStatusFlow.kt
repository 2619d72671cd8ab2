/*
 * Wraps an online-status flow so empty lists never reach the collector; each collect starts a new
 * collection of the wrapped flow.
 */
package kz.albevo.message.conversation.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import kz.albevo.messaging.domain.model.OnlineStatus

internal class NonEmptyOnlineStatusFlow(private val flow: Flow<List<OnlineStatus>>) : Flow<List<OnlineStatus>> {

    override suspend fun collect(collector: FlowCollector<List<OnlineStatus>>) {
        // The downstream collector is wrapped in the filter that skips empty lists.
        flow.collect(NonEmptyOnlineStatusCollector(collector))
    }
}
