/*
 * Registers one shared DefaultMessageSender as MessageSender, built on first request with four
 * dependencies resolved by type.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DefaultMessageSender
import kz.albevo.message.domain.MessageSender

import org.koin.core.module.Module

fun Module.messageSender() {
    single<MessageSender> { DefaultMessageSender(get(), get(), get(), get()) }
}
