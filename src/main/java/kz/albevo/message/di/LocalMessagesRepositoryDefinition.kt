/*
 * Provides LocalMessagesRepository through a Koin factory backed by
 * DefaultLocalMessagesRepository.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DefaultLocalMessagesRepository
import kz.albevo.message.data.mapper.MessageQueueResponseMapper
import kz.albevo.message.domain.LocalMessagesRepository

import org.koin.core.module.Module

fun Module.localMessagesRepository() {
    factory<LocalMessagesRepository> {
        // The mapper is built here, not resolved from Koin, so each repository gets its own
        // MessageQueueResponseMapper.
        DefaultLocalMessagesRepository(
            get(),
            MessageQueueResponseMapper()
        )
    }
}
