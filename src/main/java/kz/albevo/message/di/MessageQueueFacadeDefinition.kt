package kz.albevo.message.di

import kz.albevo.message.data.DefaultMessageQueueFacade
import kz.albevo.message.domain.MessageQueueFacade

import org.koin.core.module.Module

fun Module.messageQueueFacade() {
    // Single whose three constructor arguments are resolved by type when first requested.
    single<MessageQueueFacade> { DefaultMessageQueueFacade(get(), get(), get()) }
}
