package kz.albevo.message.di

import kz.albevo.message.data.DefaultMessageQueueFacade
import kz.albevo.message.domain.MessageQueueController
import kz.albevo.message.domain.MessageQueueFacade

import org.koin.core.module.Module
import org.koin.dsl.bind

fun Module.messageQueueFacade() {
    // Single whose three constructor arguments are resolved by type when first requested; also
    // bound as MessageQueueController, so the send use cases share this facade and its queue.
    single<MessageQueueFacade> { DefaultMessageQueueFacade(get(), get(), get()) } bind MessageQueueController::class
}
